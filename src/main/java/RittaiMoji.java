/*
 * Draws text with a raised look. A white copy is offset up-left by saX and saY and a
 * half-brightness copy down-right, then the main colour is drawn last on top.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * 立体的な文字に関する情報を保持するクラス
 *
 */
public class RittaiMoji extends Moji {
	
	/**
	 * 文字の色
	 */
	protected Color colBright;
	protected Color colDark;
	
	/**
	 * ずらす量
	 */
	protected int saX = 2;
	protected int saY = 2;

	/**
	 * コンストラクタ
	 */
	public RittaiMoji() {
		colBright = Color.white;
	}
	
	/* 親クラスオーバーライド */
	public void init(String str, Color col,
			Font font, FontMetrics fm, int width, int height) {
		super.init(str, col, font, fm, width, height);
		// Halves each channel, so (200, 100, 50) gives (100, 50, 25).
		this.colDark = new Color(col.getRed()>>1,
			col.getGreen()>>1, col.getBlue()>>1);
	}
	public void init(String str, Color col,
			Font font, FontMetrics fm, int width, int height,
			int saX, int saY) {
		// Runs this class's six-argument init, so colDark is set before the offsets are stored.
		init(str, col, font, fm, width, height);
		this.saX = saX;
		this.saY = saY;
	}
	
	public void paint(Graphics g) {
		g.setFont(font);
		g.setColor(colBright);
		g.drawString(str, x-saX, y-saY);
		g.setColor(colDark);
		g.drawString(str, x+saX, y+saY);
		g.setColor(col);
		g.drawString(str, x, y);
	}
	
}
