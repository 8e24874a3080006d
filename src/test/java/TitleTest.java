import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class TitleTest {

	//	job 1: the viewer hosts Sink with the shipped stage and images; the title demo walks,
	//	and params that are not numeric or missing fall back
	@Test
	void startsOnTheTitleWithItsDemoMonstersWalking() throws Exception {
		Play p = new Play(null, "wait=10", "score=x");
		try {
			assertFalse(p.sink.flgLoadError);
			assertEquals(0, p.sink.ending.LIMIT_ENTRY_SCORE);
			assertEquals(0, p.sink.lang);
			Char m = p.sink.monster1[0];
			int x = m.x, y = m.y;
			Play.until("a monster to walk", () -> m.x != x || m.y != y);
		} finally {
			p.close();
		}
	}
}
