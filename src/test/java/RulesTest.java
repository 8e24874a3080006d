import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: the stage file, the fall of cut-off floor, a cell's hits, the monsters' turns. */
class RulesTest {
	static Play p;

	//	a game on its empty title: its floor and images serve the monsters here
	@BeforeAll
	static void host() throws Exception {
		p = new Play(Play.stages(), "wait=10");
	}

	@AfterAll
	static void close() {
		p.close();
	}

	static byte[][] board(String stage) throws Exception {
		return new StageData(new ByteArrayInputStream(Play.stages(stage).getBytes()), 11, 11).getStage(1);
	}

	//	job 13
	@Test
	void stageDataReadsCommentedTextAndWritesItBack() throws Exception {
		String text = Play.stages("2310/0045;0 1 0;5 3 1").replaceFirst("\n", " # stages\n# the title\n");
		StageData sd = new StageData(new ByteArrayInputStream(text.getBytes()), 11, 11);
		assertEquals(2, sd.getSuuStage());
		assertEquals(3, sd.getStage(1)[0][1]);
		assertEquals(5, sd.getStage(1)[1][3]);
		assertEquals(5, sd.getCharNo(1)[1]);
		assertEquals(3, sd.getCharX(1)[1]);
		assertEquals(1, sd.getCharY(1)[1]);
		assertEquals(0, sd.getCharNo(0).length);
		String back = sd.toString();
		assertEquals(back, new StageData(new ByteArrayInputStream(back.getBytes()), 11, 11).toString());
	}

	@Test
	void floorCutOffFromEveryWallFalls() throws Exception {
		Floor f = new Floor(p.sink);
		//	a snake of floor from the wall at (10,6) back and forth up to row 2; floor (5,0) alone;
		//	a wall (10,10) alone
		f.init(board("00000100000//11111111111/00000000001/11111111111/10000000000/11111111112////00000000002"));
		assertTrue(f.getMas(5, 0).rakkachuu());
		assertFalse(f.getMas(0, 2).rakkachuu());
		assertTrue(f.getMas(10, 10).getKotei() && !f.getMas(10, 10).rakkachuu());
		f.getMas(10, 3).atack();
		f.rakkaCheck();
		assertTrue(f.getMas(0, 2).rakkachuu() && f.getMas(10, 2).rakkachuu());
		assertFalse(f.getMas(0, 4).rakkachuu() || f.getMas(9, 6).rakkachuu() || f.getMas(10, 6).rakkachuu());
	}

	@Test
	void aHitBreaksFloorAndBoxesOnly() {
		Mas m = new Mas(0, 0, 40, 40);
		m.init(1);
		m.atack();
		assertTrue(m.ana() && m.rakkachuu());
		for (int kind : new int[] {3, 5}) {
			m.init(kind);
			m.atack();
			for (int i = 0; i < 10; i++) m.update();
			assertTrue(m.getTooreru() && !m.ana());
			assertEquals(kind == 3, m.getKowaseru());
		}
		m.init(2);
		m.atack();
		assertTrue(m.getKotei() && !m.ana());
		m.init(0);
		m.atack();
		assertTrue(m.ana() && !m.rakkachuu());
	}

	//	moving right to the end of a row, Monster1 turns down (clockwise), Monster2 up;
	//	Monster3 keeps to its cell
	@Test
	void monstersTurnByTheirOwnRules() throws Exception {
		p.sink.floor.init(board("//2111111111"));
		Sink s = p.sink;
		Monster1[] ms = {
			new Monster1(s.monster1Image, s.monster1Table, s.monster1Wait, s),
			new Monster2(s.monster2Image, s.monster1Table, s.monster1Wait, s)
		};
		for (Monster1 m : ms) {
			Mas start = s.floor.getMas(1, 2);
			m.init(start.getX(), start.getY());
			m.start();
			for (int i = 0; i < 200 && Math.abs(m.Yspeed) != m.SPEED; i++) m.update();
			assertEquals(m instanceof Monster2 ? -m.SPEED : m.SPEED, m.Yspeed);
			assertEquals(9, m.x / Play.CELL);
		}
		Monster3 m3 = new Monster3(s.monster3Image, s.monster1Table, s.monster1Wait, s);
		Mas start = s.floor.getMas(5, 2);
		m3.init(start.getX(), start.getY());
		m3.start();
		for (int i = 0; i < 100; i++) {
			m3.update();
			assertEquals(5, m3.x / Play.CELL);
			assertEquals(2, (m3.y - Play.TOP) / Play.CELL);
		}
	}
}
