/*
 * Moves a monster in straight lines at SPEED and turns when the next position is not passable.
 * setDir runs before the inherited update, and gotoCenter runs after it, changing the cross-axis
 * speed by one per update toward the centre of the current square. The dir values are read through
 * the DIR table, so subclasses can remap the turning order.
 */
import java.applet.Applet;
import java.awt.Image;

public class Monster1 extends CommonChar
{
	/*----------------------------------------------
	 * 変数
	 *--------------------------------------------*/
	/* スピード */
	protected int SPEED = 4;

	/* 移動方向 */
	protected int[] DIR = {0, 1, 2, 3};
	/**
	 * With the default table, 1 is moving right, 2 down, 3 left and 0 up.
	 */
	protected int dir;

	// 中心へ寄せるときの速度の上限
	private static final int MAX_SPEEDYURE = 3;

	/*----------------------------------------------
	 * 関数
	 *--------------------------------------------*/
	Monster1(Image[] image, int[] TableImage, int[] WaitImage, Applet applet)
	{
		super(image, TableImage, WaitImage, applet);
	}

	// 初期化：移動速度と向きを設定
	public void init(int x, int y)
	{
		super.init(x, y);
		Xspeed = SPEED;
		Yspeed = 0;
		// Starts moving right, matching the speeds set above.
		dir = DIR[1];
	}
	// アニメーション
	public void update()
	{
		setDir();
		super.update();
		gotoCenter();
	}

	/*----------------------------------------------
	 * 関数追加
	 *--------------------------------------------*/
	/**
	 * 移動方向設定
	 * 移動先が通れなければ向きを変える（最大2回）
	 */
	protected void setDir()
	{
		if (!enabled)
			return;
		// Turns at most twice; if both checks fail, the second turn is kept without being checked.
		for (int i = 0; i < 2; i++)
		{
			if (main.floor.getTooreru(x + Xspeed, y + Yspeed))
				break;
			switch (dir)
			{
				// Each case turns clockwise on screen: up to right, right to down, down to left,
				// left to up.
				case 0:
					Yspeed = 0;
					Xspeed = SPEED;
					dir = DIR[1];
					break;
				case 1:
					Xspeed = 0;
					Yspeed = SPEED;
					dir = DIR[2];
					break;
				case 2:
					Yspeed = 0;
					Xspeed = -SPEED;
					dir = DIR[3];
					break;
				case 3:
					Xspeed = 0;
					Yspeed = -SPEED;
					dir = DIR[0];
					break;
				default:
					Xspeed = 0;
					Yspeed = 0;
					break;
			}
		}
	}

	/**
	 * マスの中心へ寄せる
	 */
	protected void gotoCenter()
	{
		if (!enabled)
			return;
		switch (dir)
		{
			// Moving vertically adjusts the horizontal speed, and moving horizontally adjusts the
			// vertical speed.
			case 0:
			case 2:
				int tx = main.floor.getCenterX(x, y);
				// The speed drifts by one per update toward the centre and stays within -3 to 3,
				// so it swings back and forth across the centre line.
				if (x < tx && Xspeed < MAX_SPEEDYURE)
					Xspeed++;
				else if (Xspeed > -MAX_SPEEDYURE)
					Xspeed--;
				break;
			case 1:
			case 3:
				int ty = main.floor.getCenterY(x, y);
				if (y < ty && Yspeed < MAX_SPEEDYURE)
					Yspeed++;
				else if (Yspeed > -MAX_SPEEDYURE)
					Yspeed--;
				break;
		}
	}

}
