/*
 * Monster1 that, only when blocked, switches to the other axis heading toward the player position
 * stored in main.charM.px and py. If that way is blocked too, it reverses. Centring from Monster1
 * still applies.
 */
import java.applet.Applet;
import java.awt.Image;

public class Monster4 extends Monster1
{
	/*----------------------------------------------
	 * 関数
	 *--------------------------------------------*/
	Monster4(Image image[], int TableImage[], int WaitImage[], Applet applet)
	{
		super(image, TableImage, WaitImage, applet);
	}

	/* Monster1オーバーライド */
	protected void setDir()
	{
		if (!enabled)
			return;
		if (main.floor.getTooreru(x + Xspeed, y + Yspeed))
			return;
		this.setDirToNemu();
	}
	
	/**
	 * プレイヤーの方へ向きを変える
	 */
	protected void setDirToNemu()
	{
		switch (dir)
		{
			case 0:
			case 2:
				Yspeed = 0;
				if (main.charM.px < x)
					Xspeed = -SPEED;
				else Xspeed = SPEED;
				// dir 1 after a horizontal turn and 0 after a vertical one keep gotoCenter
				// adjusting the cross axis.
				dir = 1;
				break;
			case 1:
			case 3:
				Xspeed = 0;
				if (main.charM.py < y)
					Yspeed = -SPEED;
				else Yspeed = SPEED;
				dir = 0;
				break;
			default:
				Xspeed = 0;
				Yspeed = 0;
				break;
		}
		// 移動先が通れる場所か判定
		if (!main.floor.getTooreru(x + Xspeed, y + Yspeed))
		{
			// The reversed direction is taken without checking it again.
			Xspeed = -Xspeed;
			Yspeed = -Yspeed;
		}
	}
}
