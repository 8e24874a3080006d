import static org.junit.jupiter.api.Assertions.fail;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.util.function.BooleanSupplier;

/**
 * Hosts a Sink through the viewer stand-in and drives it as the window system does: AWT events
 * through dispatchEvent on the event thread, then a poll for the state they lead to.
 */
class Play {
	static final int CELL = 40, TOP = 30;	//	440x470: 40x40 cells below a 30 px margin

	//	stages for stages(): a click on (1,0) drops the player on (2,0) and the Monster3 on (1,1),
	//	for a miss and 100 points; on DROP it drops only the Monster3 on (2,0), for a clear
	static final String MISS = "211/01;0 2 0;3 1 1", DROP = "211/1;0 0 1;3 2 0";

	final Sink sink;
	final Frame frame;

	//	stage: a stage text for StageData, or null for the shipped stage1.txt
	Play(String stage, String... params) throws Exception {
		sink = new Sink();
		if (stage != null)
			sink.stageData = new StageData(new ByteArrayInputStream(stage.getBytes()), 11, 11);
		frame = AppletViewer.host(sink, params);
		until("title", () -> sink.mode == Sink.MODE_TITLE);
	}

	//	a stage text: stage 0 (the title) all holes, then per stage its rows of cell kinds split by
	//	'/' (what a row leaves out is a hole) and its characters as ";kind col row"
	static String stages(String... stages) {
		StringBuilder sb = new StringBuilder((stages.length + 1) + "\n");
		for (int n = -1; n < stages.length; n++) {
			String[] parts = (n < 0 ? "" : stages[n]).split(";");
			String[] rows = parts[0].split("/");
			for (int y = 0; y < 11; y++) {
				for (int x = 0; x < 11; x++)
					sb.append(y < rows.length && x < rows[y].length() ? rows[y].charAt(x) : '0').append(' ');
				sb.append('\n');
			}
			sb.append(parts.length - 1).append('\n');
			for (int i = 1; i < parts.length; i++) sb.append(parts[i]).append('\n');
		}
		return sb.toString();
	}

	//	Sink.stop() kills the game thread: first the frame goes, so that the thread no longer
	//	draws on the screen, and it is killed in its sleep, never holding the toolkit's lock
	void close() {
		frame.dispose();
		Thread game = sink.animation;
		until("the game thread to sleep", () -> game.getState() == Thread.State.TIMED_WAITING);
		sink.stop();
	}

	static void until(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				fail(e);
			}
		}
	}

	static void dispatch(Component c, AWTEvent e) {
		try {
			EventQueue.invokeAndWait(() -> c.dispatchEvent(e));
		} catch (Exception ex) {
			fail(ex);
		}
	}

	private void mouse(int id, int x, int y) {
		int button = id == MouseEvent.MOUSE_MOVED ? MouseEvent.NOBUTTON : MouseEvent.BUTTON1;
		dispatch(sink, new MouseEvent(sink, id, System.currentTimeMillis(), 0, x, y, 1, false, button));
	}

	void move(int x, int y) {
		mouse(MouseEvent.MOUSE_MOVED, x, y);
	}

	void click(int x, int y) {
		move(x, y);
		mouse(MouseEvent.MOUSE_PRESSED, x, y);
		mouse(MouseEvent.MOUSE_RELEASED, x, y);
	}

	void clickCell(int col, int row) {
		click(col * CELL + CELL / 2, TOP + row * CELL + CELL / 2);
	}

	//	misses on MISS: after three, LEFT is -1 and the game is over
	void miss(int times) {
		for (int i = 0; i < times; i++) {
			until("play", () -> sink.mode == Sink.MODE_GAME);
			clickCell(1, 0);
			until("the miss", () -> sink.mode != Sink.MODE_GAME);
		}
	}

	//	a private field of the game's, such as a message of the name entry
	static Object field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	//	the message on the board: READY, CLEAR!, PAUSE ...
	String message() {
		return ((Moji)field(sink, "rmMsg")).str;
	}

	Mas mas(int col, int row) {
		return sink.floor.getMas(col, row);
	}

	//	holds the key down until the game has seen it, then lets it go
	void key(int code, BooleanSupplier seen) {
		char ch = (char)code;
		dispatch(sink, new KeyEvent(sink, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, ch));
		until("key " + ch, seen);
		dispatch(sink, new KeyEvent(sink, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, ch));
	}
}
