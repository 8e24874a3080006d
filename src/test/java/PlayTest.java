/*
 * Drives the hosted game through each play job, with a fresh Play per test that the @AfterEach
 * hook closes so its game thread is stopped before the next test hosts another. Most tests enter
 * play through play(), which clicks the title and waits for MODE_GAME. Stages built by Play.stages
 * give small boards where a single click leads to a miss or a clear. Checks poll the Sink's fields
 * and the board message with Play.until rather than reading them once, since those states follow
 * the events over later frames.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AudioClip;
import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The play jobs, each through the game as the viewer hosts it. */
class PlayTest {
	/**
	 * Stays null when Play's constructor throws, which is why close() checks it.
	 */
	Play p;

	@AfterEach
	void close() {
		if (p != null) p.close();
	}

	//	from the title into play on the shipped stage file, or on stages(...)
	void play(String stage, String... params) throws Exception {
		p = new Play(stage, params);
		// (220,200) lands on the title's start item; waiting for MODE_GAME lets READY pass before
		// a test clicks the board.
		p.click(220, 200);
		Play.until("play", () -> p.sink.mode == Sink.MODE_GAME);
	}

	//	the box at (5,9) holds the monsters' floor of the shipped stages: two clicks drop it
	void dropTheLowerFloor() {
		p.clickCell(5, 9);
		// A hit box turns passable over later frames, not at once, so the second click waits for
		// getTooreru().
		Play.until("the box to break", () -> p.mas(5, 9).getTooreru());
		p.clickCell(5, 9);
	}

	//	job 2
	@Test
	void aClickOnTheTitleStartsStageOne() throws Exception {
		p = new Play(null, "wait=10");
		p.click(220, 200);
		// READY is polled while the mode is still STAGE_START, before the game moves on to play.
		Play.until("READY", () -> p.sink.mode == Sink.MODE_STAGE_START && " READY ".equals(p.message()));
		Play.until("play", () -> p.sink.mode == Sink.MODE_GAME);
		// Stage 1 starts with two lives left and no score.
		assertEquals(1, p.sink.stage);
		assertEquals(2, p.sink.left);
		assertEquals(0, p.sink.score);
	}

	//	job 3
	@Test
	void clicksBreakTheFloor() throws Exception {
		play(null, "wait=10");
		p.move(60, 90);
		// (60,90) lies in cell (1,1): column 60/40 = 1, row (90-30)/40 = 1. The cursor snaps to
		// that cell's corner, (40, 30+40 = 70).
		Play.until("the cursor on (1,1)", () -> p.sink.floor.flgCursor && p.sink.floor.csrX == 40 && p.sink.floor.csrY == 70);
		p.move(20, 50);
		// (20,50) falls in cell (0,0), where the test expects the cursor to be gone.
		Play.until("no cursor on the wall", () -> !p.sink.floor.flgCursor);
		p.clickCell(1, 1);
		Play.until("a hole", () -> p.mas(1, 1).ana());

		Char player = p.sink.nemunemu1[0];
		p.clickCell(5, 2);
		// The player's cell is x/40 and (y-30)/40. Breaking the floor under the player must move
		// it aside without a miss, so left stays 2.
		Play.until("the player pushed aside", () -> player.x / Play.CELL != 5 || (player.y - Play.TOP) / Play.CELL != 2);
		assertTrue(p.mas(5, 2).ana());
		assertEquals(2, p.sink.left);

		dropTheLowerFloor();
		Play.until("the box a hole", () -> p.mas(5, 9).ana());
	}

	//	jobs 4 and 6: three monsters fall at once for 100+200+400, then the bonus (2+1)*1*500
	@Test
	void droppingTheMonstersClearsTheStage() throws Exception {
		play(null, "wait=10");
		dropTheLowerFloor();
		Play.until("CLEAR! with 2200", () -> p.sink.mode == Sink.MODE_STAGE_END
			&& " CLEAR! ".equals(p.message()) && p.sink.score == 2200);
		// Stage 2 follows the clear without further input.
		Play.until("stage 2", () -> p.sink.stage == 2 && p.sink.mode == Sink.MODE_STAGE_START);
	}

	//	jobs 5 and 8
	@Test
	void missesEndInGameOverAndTheTitle() throws Exception {
		// score=300 sets the entry limit, which TitleTest reads as LIMIT_ENTRY_SCORE. Each miss on
		// MISS scores 100, so the game ends at 300, and with this limit no name entry opens, as
		// the last assert checks.
		play(Play.stages(Play.MISS), "wait=10", "score=300");
		p.miss(1);
		Play.until("the stage again", () -> p.sink.mode == Sink.MODE_STAGE_START && p.sink.left == 1);
		// After a miss the stage is rebuilt, so the hole at (1,0) is floor again.
		assertFalse(p.mas(1, 0).ana());
		// Two more misses take left from 1 to -1.
		p.miss(2);
		Play.until("GAME OVER", () -> p.sink.mode == Sink.MODE_GAMEOVER && " GAME OVER ".equals(p.message()));
		Play.until("the title", () -> p.sink.mode == Sink.MODE_TITLE);
		assertEquals(300, p.sink.hi_score);
		assertFalse(p.sink.getComponent(0).isVisible());
	}

	//	job 5: a Monster1 walks right into the player
	@Test
	void aMonsterTouchIsAMiss() throws Exception {
		// Row 0 is a wall at (0,0) and floor up to (3,0); the player (kind 0) stands at (3,0) and
		// a Monster1 (kind 1) at (1,0).
		play(Play.stages("2111;0 3 0;1 1 0"), "wait=10");
		Play.until("the miss", () -> p.sink.left == 1);
	}

	//	job 7
	@Test
	void theEndingLeadsToTheNameEntry() throws Exception {
		play(Play.stages(Play.DROP), "wait=10");
		p.clickCell(1, 0);
		Play.until("ALL STAGE CLEAR!", () -> " ALL STAGE CLEAR! ".equals(p.message()));
		Play.until("the ending and its fairy", () -> p.sink.mode == Sink.MODE_ENDING && p.sink.demoChar.isVisible());
		for (int i = 1; i < 5; i++) {
			// pair copies i because the lambda needs an effectively final value. Each click moves
			// ctrNo on by one, up to 4.
			int pair = i;
			p.click(10, 10);
			Play.until("credits " + i, () -> (int)Play.field(p.sink.ending, "ctrNo") >= pair);
		}
		p.click(10, 10);
		Play.until("the name entry", () -> p.sink.getComponent(0).isVisible());
	}

	//	job 10: CONTINUE replays stage 2, START begins at stage 1
	@Test
	void continueReplaysTheStageOfTheGameOver() throws Exception {
		// DROP clears stage 1 with one click, and MISS as stage 2 then ends the game there.
		// score=99999 sets the entry limit high enough that the game returns to the title.
		play(Play.stages(Play.DROP, Play.MISS), "wait=10", "score=99999");
		p.clickCell(1, 0);
		Play.until("stage 2", () -> p.sink.stage == 2 && p.sink.mode == Sink.MODE_GAME);
		p.miss(3);
		Play.until("the title", () -> p.sink.mode == Sink.MODE_TITLE);
		// CONTINUE sits four medium-font lines above the bottom of the title; START sits one line
		// above half height.
		p.click(220, Sink.height - Sink.mediumFm.getHeight() * 4);
		Play.until("CONTINUE", () -> p.sink.mode == Sink.MODE_STAGE_START);
		assertEquals(2, p.sink.stage);
		// A continue replays stage 2 from a zero score.
		assertEquals(0, p.sink.score);
		p.miss(3);
		Play.until("the title", () -> p.sink.mode == Sink.MODE_TITLE);
		p.click(220, Sink.height / 2 - Sink.mediumFm.getHeight());
		Play.until("START", () -> p.sink.mode == Sink.MODE_STAGE_START);
		assertEquals(1, p.sink.stage);
	}

	//	job 11: S serves to let frames pass while paused
	@Test
	void pauseFreezesPlayAndEReturnsToTheTitle() throws Exception {
		play(null, "wait=10");
		// The key stays down until svKeyPause shows that the game has read it.
		p.key(KeyEvent.VK_P, () -> p.sink.svKeyPause);
		Play.until("PAUSE", () -> p.sink.pause && " PAUSE ".equals(p.message()));
		Char m = p.sink.monster1[0];
		int x = m.x, y = m.y;
		p.key(KeyEvent.VK_S, () -> p.sink.svKeySound);
		// Waiting for svKeySound to clear shows frames ran after the release, so the paused
		// monster had time to move if it could.
		Play.until("S let go", () -> !p.sink.svKeySound);
		assertEquals(x, m.x);
		assertEquals(y, m.y);
		p.key(KeyEvent.VK_E, () -> p.sink.mode == Sink.MODE_TITLE);
	}

	//	job 12
	@Test
	void theSoundKeyLeavesSoundOffAndStopsTheClips() throws Exception {
		p = new Play(null, "wait=10");
		boolean[] stopped = {false};
		// seMiss becomes a clip that records stop(), so the test sees the S key stop the clips
		// without any sound output.
		p.sink.seMiss = new AudioClip() {
			public void play() {}
			public void loop() {}
			public void stop() { stopped[0] = true; }
		};
		p.key(KeyEvent.VK_S, () -> p.sink.svKeySound);
		Play.until("the clips to stop", () -> stopped[0]);
		assertFalse(p.sink.soundOn);
	}
}
