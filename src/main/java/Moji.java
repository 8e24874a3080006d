/*
 * Holds a string with its colour and font and places it in a width-by-height area, centred by
 * default. The stored y is the baseline used by drawString. chouseiHeight, three quarters of the
 * font height, converts between that baseline and the top-edge y that setY takes and getY returns.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * 文字に関する情報を保持するクラス、文字の位置はfontの左下
 *
 */
public class Moji {
	/**
	 * 文字列
	 */
	protected String str;
	/**
	 * 文字の色
	 */
	protected Color col;
	/**
	 * 文字のフォント
	 */
	protected Font font;
	/**
	 * 文字のフォントメトリクス
	 */
	protected FontMetrics fm;

	/**
	 * 文字列の幅
	 */
	protected int strWidth;
	protected int strHeight;
	protected int chouseiHeight;
	
	/**
	 * 座標
	 */
	protected int x;
	protected int y;

	/**
	 * 領域の幅と高さ
	 */
	protected int width;
	protected int height;
	
	/**
	 * 初期化
	 * @param str
	 * @param col
	 * @param font
	 * @param fm
	 * @param width
	 * @param height
	 */
	public void init(String str, Color col, Font font, FontMetrics fm,
			int width, int height) {
		this.str = str;
		this.col = col;
		this.font = font;
		this.fm = fm;

		this.width = width;
		this.height = height;

		this.strWidth = this.fm.stringWidth(this.str);
		this.strHeight = this.fm.getHeight();
		// A font height of 16 gives 8 + 4 = 12.
		this.chouseiHeight = (this.strHeight >> 1) + (this.strHeight >> 2);
		this.setCenterX();
		this.setCenterY();
	}
	
	public void setCenterX() {
		// In a 200-wide area a 60-wide string gets x 70.
		this.x = (this.width - this.strWidth) >> 1;
	}
	public void setCenterY() {
		// In a 100-high area with font height 16: (84 >> 1) + 12 gives baseline 54.
		this.y = ((this.height - this.strHeight) >> 1) + this.chouseiHeight;
	}
	public void setX(int x) {
		this.x = x;
	}
	public void setY(int y) {
		this.y = y + this.chouseiHeight;
	}
	
	public int getX() {
		return x;
	}
	public int getY() {
		return y - this.chouseiHeight;
	}

	public int getWidth() {
		return strWidth;
	}
	public int getHeight() {
		return strHeight;
	}
	
	/**
	 * 描画
	 * @param g
	 */
	public void paint(Graphics g) {
		// 文字
		g.setFont(font);
		g.setColor(col);
		g.drawString(str, x, y);
	}
	
}
