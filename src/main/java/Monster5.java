/*
 * Monster4 that also turns toward the player at random intervals of 10 to 34 updates, not only
 * when blocked. ctrKyori starts at 0, so the first update re-aims at once.
 */
import java.applet.Applet;
import java.awt.Image;

public class Monster5 extends Monster4
{
	protected static final int MIN_KYORI = 10;
	protected static final int RND_KYORI = 25;
	protected int ctrKyori;
	
	Monster5(Image[] image, int[] TableImage, int[] WaitImage, Applet applet)
	{
		super(image, TableImage, WaitImage, applet);
	}

	public void init(int tx, int ty)
	{
		super.init(tx, ty);
		ctrKyori = 0;
	}
	
	protected void setDir()
	{
		if (!enabled)
			return;
		ctrKyori--;
		if (ctrKyori < 0 || !main.floor.getTooreru(x + Xspeed, y + Yspeed))
		{
			setDirToNemu();
			// Math.random() * 25 truncates to 0 to 24, giving 10 to 34.
			ctrKyori = MIN_KYORI + (int)(Math.random() * RND_KYORI);
		}
	}
}
