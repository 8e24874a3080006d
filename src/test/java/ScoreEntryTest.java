/*
 * Drives the name entry that follows a game over. toEntry plays three misses on the MISS stage to
 * reach the form, send types a name and fires a button's action, and message reads the ranking
 * text from the ending's private fields. One test runs ScoreServer as the code base so that OK
 * reaches its ranking handler; the other has no server, to check refusals and the send error. The
 * tests use Sink components 0, 1 and 2 as the text field, OK and Cancel.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.File;

import org.junit.jupiter.api.Test;

class ScoreEntryTest {

	static final String MISS = Play.stages(Play.MISS);

	//	three misses from the title: game over with 300 points, then the name entry
	static void toEntry(Play p) {
		p.click(220, 200);
		p.miss(3);
		// The form counts as ready only when the field is shown, OK is enabled and sended is
		// false.
		Play.until("the name entry", () -> p.sink.getComponent(0).isVisible() && p.sink.getComponent(1).isEnabled()
			&& !(boolean)Play.field(p.sink.ending, "sended"));
		assertEquals(300, p.sink.score);
	}

	static void send(Play p, int button, String name) {
		((TextField)p.sink.getComponent(0)).setText(name);
		Button b = (Button)p.sink.getComponent(button);
		// The action goes through the event thread, as a press of the button would.
		Play.dispatch(b, new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	static String message(Play p) {
		return Play.field(p.sink.ending, "strRank") + " / " + Play.field(p.sink.ending, "strNameIn");
	}

	//	job 9: OK sends the score to the ranking CGI, the form shows the rank, a click returns
	@Test
	void sendsTheScoreAndShowsTheRank() throws Exception {
		// Port 0 lets the system pick a free port; target/classes is served as the code base.
		ScoreServer server = ScoreServer.start(0, new File("target/classes"));
		System.setProperty("codebase", "http://127.0.0.1:" + server.server.getAddress().getPort());
		Play p = new Play(MISS, "wait=10", "score=100", "lang=1");
		// host reads the property only while Play is built, so it is cleared at once and later
		// games use their class folder.
		System.clearProperty("codebase");
		try {
			assertFalse(p.sink.flgLoadError);
			// The same name sends 300 twice. The first send registers it for rank 1; the second
			// gets 0 from rank(), since 300 is not above the stored 300.
			for (String rank : new String[] {"You are the  1st prize!", "Sorry, It isn't your best score."}) {
				toEntry(p);
				send(p, 1, "Ann Lee");
				assertEquals(rank + " / Click to return", message(p));
				assertEquals(300, server.best.get("Ann Lee"));
				p.click(10, 10);
				Play.until("the title", () -> p.sink.mode == Sink.MODE_TITLE);
				assertFalse(p.sink.getComponent(0).isVisible());
			}
		} finally {
			p.close();
			server.stop();
		}
	}

	//	bad names keep the form; with no server the send fails, OK and Cancel come back
	@Test
	void refusesBadNamesAndReportsASendError() throws Exception {
		Play p = new Play(MISS, "wait=10", "lang=0");
		try {
			toEntry(p);
			p.click(10, 10);	//	nothing sent yet: a click keeps the form
			send(p, 1, " ");
			assertEquals(" / Please input your name.", message(p));
			send(p, 1, "a_b");
			assertEquals("The characters which you can input are / a-z or A-Z or 0-9 or blank or hyphen.", message(p));
			p.sink.lang = 1;
			// With lang 1, kana characters are refused like any character outside the allowed set.
			send(p, 1, "\u3086\u3046");
			assertEquals("The characters which you can input are / a-z or A-Z or 0-9 or blank or hyphen.", message(p));
			p.sink.lang = 0;
			send(p, 1, "\u3086\u3046");
			// With lang 0 the kana name passes, but the file code base has no CGI, so the send
			// fails.
			assertEquals("Data transmitting error / Please try it one more time.", message(p));
			assertTrue(p.sink.getComponent(1).isEnabled() && p.sink.getComponent(2).isEnabled());
			// A failed send leaves the game in MODE_GAMEOVER with the form open.
			assertEquals(Sink.MODE_GAMEOVER, p.sink.mode);
			// Component 2, Cancel, returns to the title whatever the field holds.
			send(p, 2, "");
			Play.until("the title", () -> p.sink.mode == Sink.MODE_TITLE);
		} finally {
			p.close();
		}
	}
}
