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

	void close() {
		sink.stop();
		frame.dispose();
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
		dispatch(sink, new MouseEvent(sink, id, System.currentTimeMillis(), 0, x, y, 1, false));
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
