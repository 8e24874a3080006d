/*
 * Keeps a monster hovering around the centre of its square. Each update, a step that would cross
 * into another square zeroes both speeds. Both speeds are then moved by one toward the square's
 * centre, staying within -3 to 3, before the inherited update runs.
 */
import java.applet.Applet;
import java.awt.Image;

public class Monster3 extends CommonChar {
	private static final int MAX_SPEEDYURE = 3;
	
	Monster3(Image[] image, int[] TableImage,
			 int[] WaitImage, Applet applet)
	{
		super(image, TableImage, WaitImage, applet);
	}

	public void init(int x, int y) {
		super.init(x, y);
		// Starts moving diagonally down-right at the highest centring speed.
		Xspeed = MAX_SPEEDYURE;
		Yspeed = MAX_SPEEDYURE;
	}

	public void update() {
		if (enabled)
		{
			if (main.floor.getMasNo(x, y) !=
				main.floor.getMasNo(x + Xspeed, y + Yspeed))
			{
				Xspeed = 0;
				Yspeed = 0;
			}
		}
		if (enabled)
		{
			int tx = main.floor.getCenterX(x, y);
			if (x < tx && Xspeed < MAX_SPEEDYURE)
				Xspeed++;
			else if (Xspeed > -MAX_SPEEDYURE) Xspeed--;
			int ty = main.floor.getCenterY(x, y);
			if (y < ty && Yspeed < MAX_SPEEDYURE)
				Yspeed++;
			else if (Yspeed > -MAX_SPEEDYURE) Yspeed--;
		}
		super.update();
	}

}
