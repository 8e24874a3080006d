/*
 * Controls the player character. Each update it clears its mark on the floor and checks for a hole
 * underfoot or a monster hit through charM.atari. On a miss it plays a sound, takes away a life
 * and starts a MISS countdown with shaking, flashing text that ends in stop. After the inherited
 * update it publishes its position to charM.px and py, which Monster4 steers toward, and marks the
 * floor square, which Mas reads for its floor colour.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class Nemunemu1 extends ImageChar
{
	/*----------------------------------------------
	 * 変数
	 *--------------------------------------------*/
	protected static final int MAX_CTRRAKKA = 20;
	/**
	 * ミス表示カウンタ
	 */
	protected int ctrRakka;

	protected static final String STR_MISS = "MISS";
	protected int xMiss;
	protected int yMiss;
	protected int wMiss;
	protected int hMiss;
	protected boolean flgRed;

	/* Mainクラス */
	private Sink main;

	/*----------------------------------------------
	 * 関数
	 *--------------------------------------------*/
	Nemunemu1(Image[] image, int[] TableImage, int[] WaitImage, Applet applet)
	{
		super(image, TableImage, WaitImage, applet);
		// The applet has to be a Sink, otherwise this cast throws ClassCastException.
		main = (Sink) applet;
		wMiss = main.mediumFm.stringWidth(STR_MISS);
		hMiss = main.mediumFm.getHeight();
	}

	public void init(int tx, int ty)
	{
		// プレイヤーx・y設定
		super.init(main.floor.getCenterX(tx, ty), main.floor.getCenterY(tx, ty));
		Xspeed = 0;
		Yspeed = 0;
		ctrRakka = -1;
		main.floor.setOnChar(tx, ty);
	}

	// 更新
	public void update()
	{
		if (enabled)
		{
			main.charM.ctrPzan++;
			// The floor mark is removed before the inherited update and set again after it, so
			// only the current square stays marked.
			main.floor.setOffChar(x, y);
			if (ctrRakka > -1)
			{
				main.charM.setRakkachuu(true);
				ctrRakka--;
				// Shifts the text by -2 to +2 pixels each update so it shakes.
				xMiss = x - (wMiss >> 1) + (int) (Math.random() * 5) - 2;
				yMiss = y + (hMiss >> 1) + (int) (Math.random() * 5) - 2;
				if (flgRed)
					flgRed = false;
				else
					flgRed = true;
				// Starting from 20, stop is called on the 21st update, when the counter reaches
				// -1.
				if (ctrRakka < 0)
					stop();
			}
			else if (main.floor.getAna(x, y) || main.charM.atari(this))
				miss();
		}
		super.update();
		if (enabled)
		{
			main.charM.px = x;
			main.charM.py = y;
			main.floor.setOnChar(x, y);
		}
	}

	/* ImageCharオーバーライド */
	public void paint(Graphics g)
	{
		if (visible)
		{
			// A negative counter means normal play and shows the image; 0 to 20 shows the MISS
			// text instead.
			if (ctrRakka < 0)
				super.paint(g);
			else if (ctrRakka <= MAX_CTRRAKKA)
			{
				if (flgRed)
					g.setColor(Color.red);
				else
					g.setColor(Color.white);
				g.setFont(main.mediumFont);
				g.drawString(STR_MISS, xMiss, yMiss);
			}
		}
	}

	/*----------------------------------------------
	 * 関数追加
	 *--------------------------------------------*/
	/**
	 * Playerミス時
	 */
	public void miss()
	{
		main.soundPlay(2);
		main.left--;
		ctrRakka = MAX_CTRRAKKA;
		// Centres the text horizontally on the player, with the baseline half a line below its
		// centre.
		xMiss = x - (wMiss >> 1);
		yMiss = y + (hMiss >> 1);
		flgRed = false;
	}

}
