/*
 * Holds the state of one field square: its kind (hole, floor, wall, box and their variants), its
 * pixel rectangle and counters for a falling animation and a box-breaking animation. update
 * advances the counters, turns the square into a hole or a floor when they run out, then
 * recomputes the colours and box geometry that paint draws. init resets a square to a given kind,
 * and kind indexes the KOTEI and TOORERU tables, so it has to stay within 0 to 5. Width and height
 * are static, so every construction overwrites the size used by all squares.
 */
import java.awt.Color;
import java.awt.Graphics;

/**
 * フィールドのマスに関する情報を保持するクラス
 *
 */
public class Mas {
	/**
	 * 種別
	 */
	private int kind;
	/**
	 * 種別
	 * anaは穴、yukaは床、kabeは壁、hakoは箱
	 */
	private static final int KIND_ANA    = 0;
	private static final int KIND_YUKA   = 1;
	private static final int KIND_KABE   = 2;
	private static final int KIND_HAKO   = 3;
	private static final int KIND_YUKA2  = 4;
	private static final int KIND_HAKO2  = 5;
	
	/**
	 * マスの幅
	 */
	private static int width;
	/**
	 * マスの高さ
	 */
	private static int height;

	/**
	 * 座標
	 */
	private int x;
	private int y;
	
	/**
	 * グループ
	 */
	private int group;

	/**
	 * 落下、破壊のアニメーションカウンタ
	 */
	private static final int MAX_CTRRAKKA = 15;
	/**
	 * Counts down from MAX_CTRRAKKA by speedRakka each update; a negative value means no fall is
	 * running.
	 */
	private int ctrRakka; 
	private int speedRakka;
	/**
	 * Counts down by 2 from a quarter of the height while a box breaks; negative means idle.
	 */
	private int ctrBreak;
	
	private boolean onChar;
	
	/**
	 * KOTEI：固定されているか
	 * TOORERU：通れるか
	 */
	private static final boolean[] KOTEI  = {false, false, true, false, false, false};
	/**
	 * Indexed by kind: only the wall is fixed, and only the two floor kinds can be walked on.
	 */
	private static final boolean[] TOORERU= {false, true, false, false, true, false};

	/**
	 * 色：アニメーション関連
	 */
	private Color colHako1;
	private Color colHako2;
	private Color colHako3;
	private Color colYuka;
	
	/**
	 * 位置や大きさなど：箱
	 */
	private int hakoX1;
	private int hakoX2;
	private int hakoW1;
	private int hakoW2;
	private int hakoH1;
	private int hakoH2;
	private int hakoH3;
	
	/**
	 * コンストラクタ
	 */
	public Mas(int x, int y, int width, int height) {
		this.width = width;
		this.height= height;
		this.x     = x;
		this.y     = y;
	}
	
	/**
	 * 初期化
	 * @param kind
	 */
	public void init(int kind) {
		this.kind     = kind;
		group     = 0;
		
		// -1 marks both animations idle, which the colour and size code reads as the resting look.
		ctrRakka     = -1;
		ctrBreak     = -1;
		onChar    = false;
		// Colours and box sizes are filled in here so the square can be painted before its first
		// update.
		if (kind == KIND_HAKO || kind == KIND_HAKO2)
			setHakoAnim();
		// The wall paints with fixed colours, so it needs no floor colour.
		if (kind != KIND_KABE)
			setYukaAnim();
	}
	
	/**
	 * 描画
	 * @param g
	 */
	public void paint(Graphics g) {
		switch (kind) {
		case KIND_ANA:
		case KIND_YUKA:
		case KIND_YUKA2:
			g.setColor(colYuka);
			g.fillRect(x, y, width, height);
			break;
		case KIND_KABE:
			// The wall is three bands: a dark quarter, a plain half and a light quarter of the
			// height.
			g.setColor(Sink.col_darkGreen);
			g.fillRect(x, y, width, height>>2);
			g.setColor(Color.green);
			g.fillRect(x, y+(height>>2), width, height>>1);
			g.setColor(Sink.col_lightGreen);
			g.fillRect(x, y+(height>>2)+(height>>1), width, height>>2);
			break;
		case KIND_HAKO:
		case KIND_HAKO2:
			g.setColor(colHako1);
			// The box fills the middle two thirds of the width in three bands, with floor-coloured
			// strips of width/6 on each side.
			g.fillRect(hakoX1, y, hakoW1, hakoH1);
			g.setColor(colHako2);
			g.fillRect(hakoX1, y+hakoH1, hakoW1, hakoH2);
			g.setColor(colHako3);
			g.fillRect(hakoX1, y+height-hakoH3, hakoW1, hakoH3);
			g.setColor(colYuka);
			g.fillRect(x, y, hakoW2, height);
			g.fillRect(hakoX2, y, hakoW2, height);
			break;
		}
	}
	
	/**
	 * 更新：落下・破壊のカウンタを進め、
	 * アニメーション用の色や大きさを設定する
	 */
	public void update() {
		if (ctrRakka > -1) {
			// With startRakka(3) the counter goes 15, 12, 9, 6, 3, 0, -3, so after six updates the
			// square becomes a hole.
			ctrRakka -= speedRakka;
			if (ctrRakka < 0) kind = KIND_ANA;
		}
		if (ctrBreak > -1) {
			// For a height of 32 the counter runs 8, 6, 4, 2, 0, -2, and the box then turns into
			// the floor kind that matches it.
			ctrBreak -= 2;
			if (ctrBreak < 0) {
				switch (kind) {
				case KIND_HAKO:
					kind = KIND_YUKA;
					break;
				case KIND_HAKO2:
					kind = KIND_YUKA2;
					break;
				}
			}
		}
		if (kind == KIND_HAKO || kind == KIND_HAKO2)
			setHakoAnim();
		if (kind != KIND_KABE)
			setYukaAnim();
	}

	private void setYukaAnim() {
		switch (kind) {
		case KIND_ANA:
			// The counter scaled by 16 picks the gradient shade, so 15 maps to 240 and lower
			// counts pick lower shades as the fall goes on.
			if (ctrRakka < 0) colYuka = Color.black;
			else colYuka = Sink.gcol_white.getColor(ctrRakka<<4);
			break;
		case KIND_YUKA:
		case KIND_HAKO:
			if (ctrRakka < 0) {
				// A floor with the player on it uses shade 240 instead of plain white.
				if (!onChar) colYuka = Color.white;
				else colYuka = Sink.gcol_white.getColor(240);
			} else colYuka = Sink.gcol_white.getColor(ctrRakka<<4);
			break;
		case KIND_YUKA2:
		case KIND_HAKO2:
			if (ctrRakka < 0) colYuka = Color.orange;
			else	colYuka = Sink.gcol_yuka2.getColor(ctrRakka<<4);
			break;
		}
	}
	
	private void setHakoAnim() {
		if (ctrRakka < 0) {
			colHako1 = Sink.col_darkRed;
			colHako2 = Color.red;
			colHako3 = Sink.col_lightRed;
		} else {
			// n runs from 0 to 240; the top band uses the gradient only while the counter is at
			// least 11 and the middle band while it is at least 5, otherwise they turn black.
			int n = ctrRakka<<4;
			if (n-160 > 0)
				colHako1 = Sink.gcol_red.getColor(n-160);
			else	colHako1 = Color.black;
			if (n-64 > 0)
				colHako2 = Sink.gcol_red.getColor(n-64);
			else	colHako2 = Color.black;
			colHako3 = Sink.gcol_red.getColor(n);
		}
		
		// For a width of 30: box from x+5, 20 wide, with 5-wide side strips starting at x and
		// x+25.
		hakoX1 = x + (width/6);
		hakoX2 = x + width*5/6;
		hakoW1 = width*2/3;
		hakoW2 = width/6;
	
		if (ctrBreak < 0) {
			hakoH1 = height>>2;
			hakoH2 = height>>1;
			hakoH3 = height>>2;
		} else {
			// Top and bottom bands shrink with the counter while the middle grows to fill the
			// height; at the start, height 32 gives 8, 16, 8, matching the resting look.
			hakoH1 = ctrBreak;
			hakoH2 = height - (ctrBreak<<1);
			hakoH3 = ctrBreak;
		}
	}

	public void atack() {
		switch (kind) {
		case KIND_YUKA:
			// A plain floor becomes a hole at once and falls three times faster than the default;
			// boxes start breaking, and other kinds are left alone.
			kind = KIND_ANA;
			startRakka(3);
			break;
		case KIND_HAKO:
		case KIND_HAKO2:
			startBreak();
			break;
		}
	}

	public void startRakka() {
		startRakka(1);
	}

	public void startRakka(int n) {
		ctrRakka = MAX_CTRRAKKA;
		speedRakka = n;
	}
	
	public void startBreak() {
		// Calls made while a break is already running are ignored.
		if (ctrBreak < 0) ctrBreak = height>>2;
	}
	
	public int getGroup() {
		return group;
	}
	public void setGroup(int group) {
		this.group = group;
	}
	public boolean ana() {
		return (kind == KIND_ANA);
	}
	public boolean rakkachuu() {
		// Any negative value, not just -1, counts as no fall in progress, since counting down can
		// overshoot below zero.
		return (ctrRakka > -1);
	}
	public boolean getKotei() {
		return KOTEI[kind];
	}
	public boolean getTooreru() {
		return TOORERU[kind];
	}
	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	/**
	 * Only plain floor and boxes can be broken, and never while they are falling.
	 */
	public boolean getKowaseru() {
		return ((kind == KIND_YUKA || kind == KIND_HAKO || kind == KIND_HAKO2)
				&& !rakkachuu());
	}
	public void setOnChar() {
		onChar = true;
	}
	public void setOffChar() {
		onChar = false;
	}
	
	public void paintDebug() {
		System.out.println("Mas: ");
	}

}
