/*
 * Draws a character as a looping image animation centred on its x,y position. Each frame picks an
 * image through TableImage at index CounterTable and holds it for the number of updates given in
 * WaitImage. update counts that wait down and advances the index, while paint refreshes the drawn
 * size and top-left corner before drawing. The size is read from the image itself and kept in nx
 * and ny, so the lookup stops once a positive width has been read.
 */
import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Image;

/**
 * The base class for characters that handle image animation.
 *
 */
class ImageChar extends Char
{
	/*----------------------------------------------
	 * 変数
	 *--------------------------------------------*/
	/* 描画座標X */
	protected int paintx;
	/* 描画座標Y */
	protected int painty;

	/* 描画時の幅 */
	protected int paintWidth;
	/* 描画時の高さ */
	protected int paintHeight;

	/* 画像 */
	protected Image[] image;
	
	/* テーブル表示のためのCounter */
	protected int[] TableImage;
	/**
	 * Shared index into both TableImage and WaitImage; it starts at 0 so the constructors read the
	 * first frame.
	 */
	protected int CounterTable = 0;
	
	/* 着替えウェイトテーブル */
	protected int[] WaitImage;
	/**
	 * Updates left before the next frame; update only counts while this is positive, so a zero
	 * wait halts the animation.
	 */
	protected int CounterWait;

	protected Applet applet;

	/*----------------------------------------------
	 * 関数
	 *--------------------------------------------*/
	/**
	 * Sets up a simple animation table.
	 * @param image Single image
	 * @param applet
	 */
	public ImageChar(Image image, Applet applet)
	{
		// 初期化
		super(1, 1);
	    TableImage = new int[1];
	    TableImage[CounterTable] = 0;
	    this.image = new Image[1];
		this.image[TableImage[CounterTable]] = image;
		WaitImage = new int[1];
		WaitImage[CounterTable] = 1;
		// With one entry, the wait runs out after one update, the index wraps to 0 and the wait
		// reloads as 1, so the single image stays shown.
		CounterWait = WaitImage[CounterTable];
		this.applet = applet;
		constSub();
	}

	/**
	 * Sets up a complex animation table.
	 * @param image メンバ用画像ターブル
	 * @param TableImage メンバテーブル
	 * @param WaitImage メンバウェイトテーブル
	 * @param applet
	 */
	public ImageChar(Image[] image, int[] TableImage, int[] WaitImage, Applet applet)
	{
		// 初期化
		super(1, 1);
		this.TableImage = TableImage;
		this.image = image;
		this.WaitImage = WaitImage;
		CounterWait = this.WaitImage[CounterTable];
		this.applet = applet;
		constSub();
	}
	
	/* constructor 共通処理 */
	private void constSub()
	{
		paintx = x;
		painty = y;
		paintWidth = 0;
		paintHeight = 0;
		// nx is zero here, so the call below always queries the image; Image.getWidth returns -1
		// while the size is unknown, which keeps nx non-positive and makes later calls retry.
		nx = paintWidth;
		ny = paintHeight;
		SetWidthHeight();
	}
	
	/* 描画時幅・高さ設定（メンバ毎に実行） */
	public void SetWidthHeight()
	{
		if (nx <= 0)
		{
			if (image[TableImage[CounterTable]] != null)
			{
				paintWidth = image[TableImage[CounterTable]].getWidth(applet);
				paintHeight = image[TableImage[CounterTable]].getHeight(applet);
				nx = paintWidth;
				ny = paintHeight;
			}
		}
	}

	/**
	 * Animation
	 */
	public void update()
	{
		super.update();

		// ウェイトを数えて次のパターンへ進める
		if (enabled)
		{
			if (CounterWait > 0)
			{
				CounterWait--;
				// A negative wait marks the last frame of a loop: its absolute value is the hold
				// time and the index then returns to 0; for example waits {3, 2, -4} hold three
				// frames for 3, 2 and 4 updates and then restart.
				if (CounterWait == 0)
				{
					// 最後のパターンか負のウェイトなら先頭へ戻る
					if (CounterTable + 1 < TableImage.length &&
						WaitImage[CounterTable] >= 0)
						CounterTable++;
					else
						CounterTable = 0;
					// 次のウェイト設定
					CounterWait = Math.abs(WaitImage[CounterTable]);
				}
			}
		}
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		if (visible)
		{
			SetWidthHeight();
			// Offsets by half the size so x,y is the centre; a 32-pixel-wide image at x 100 is
			// drawn from 84.
			paintx = x - (paintWidth >> 1);
			painty = y - (paintHeight >> 1);
			// Nothing is drawn until a positive width has been read.
			if (paintWidth > 0)
				g.drawImage(image[TableImage[CounterTable]], paintx, painty, applet);
		}
	}
}
