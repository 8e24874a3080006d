import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Date;

/**
 * タイトル画面制御クラス
 *
 */
public class Title {
	private static final String strTitle = " Footing ";
	private static final String strClick = "click to start";
	private static final String strGraphic = "Character design by Hanako";
	private static final String STR_COPY = "Copyright ";
	private static final String STR_HN = " SAMPLEWORKS";
	private String strCopyright;
	private static final int YEAR = 1999;

	private int mode;
	private static final int MODE_TITLE = 0;
	private static final int MODE_LIST = 5;
	private int ctrBlink;
	private static final int MAX_CTRBLINK = 30;

	private Board board;

	private RittaiMoji rmTitle = new RittaiMoji();
	private Moji mojiClick = new Moji();
	private Moji mojiCopyright = new Moji();
	private Moji mojiGraphic = new Moji();
	private Botan btnStart;
	private Botan btnContinue;

	private Sink main;

	public Title(Applet app) {
		// The applet must be a Sink, or this cast throws ClassCastException.
		main = (Sink)app;

		board = new Board(9, 3, Color.green, 4);

		int elmBtHeight = Sink.mediumFm.getHeight(); // ボタンの高さ

		// START sits one button height above the vertical centre; CONTINUE sits four button
		// heights above the bottom edge.
		btnStart = new Botan(
				Sink.width / 2,
				(Sink.height / 2 - elmBtHeight),
				"START", Sink.mediumFont, Sink.mediumFm,
				Color.green, Color.red, Color.white
		);

		btnContinue = new Botan(
				Sink.width / 2,
				(Sink.height - elmBtHeight * 4),
				"CONTINUE", Sink.mediumFont, Sink.mediumFm,
				Color.green, Color.red, Color.white
		);

	}

	/**
	 * スタート＆リスタートメソッド
	 * タイトル関連の初期化 -> 起動をおこなう
	 */
	public void Start() {
		mode = MODE_TITLE;
		ctrBlink = 0;

		int yyyy = getYYYY();
		strCopyright = STR_COPY + String.valueOf(YEAR);
		// A later current year is appended after a dash; otherwise only YEAR is shown.
		if(yyyy > YEAR) {
			strCopyright += ("-" + String.valueOf(yyyy));
		}
		strCopyright += STR_HN;

		rmTitle.init(strTitle
					,Color.green
					,Sink.titleFont, Sink.titleFm
					,Sink.width, Sink.height);

		mojiClick.init(strClick
					,Color.red
					,Sink.bigFont, Sink.bigFm
					,Sink.width, Sink.height);

		mojiCopyright.init(strCopyright
						,Sink.col_darkGreen
						,Sink.mediumFont, Sink.mediumFm
						,Sink.width, Sink.height);

		mojiGraphic.init(strGraphic
						,Sink.col_darkGreen
						,Sink.mediumFont, Sink.mediumFm
						,Sink.width, Sink.height);

		rmTitle.setY(rmTitle.getHeight());
		mojiCopyright.setY(Sink.height - mojiCopyright.getHeight() * 2);
		mojiGraphic.setY(Sink.height - mojiGraphic.getHeight() * 3);

		// The board is sized to the title text, so this must follow rmTitle.setY.
		board.init(rmTitle.getX(), rmTitle.getY(),
					rmTitle.getWidth(), rmTitle.getHeight());
		board.setStart(0);

		board.setKiten(
				0, 0, true
		);

		board.start();

		btnStart.init();
		btnContinue.init();

	}

	private int getYYYY() {
		// Date.getYear counts years from 1900, hence the offset.
		return new Date().getYear() + 1900;
	}

	/**
	 * ストップメソッド
	 * タイトル関連の停止をおこなう
	 */
	public void Stop() {
		board.stop();
	}

	/**
	 * タイトル終了ボタンの処理後の処理メソッド
	 * 現在のモードを確認し、モード保持ならばStop()を起動
	 * モード遷移の場合はStart()を起動(次のモードへの準備)
	 * @return 現在のモードを処理した場合はtrue,モード遷移の場合はfalse
	 */
	public boolean EndOk() {
		// Only MODE_TITLE stops the board; any other mode restarts the title screen.
		switch(mode) {
			case MODE_TITLE:
				Stop();
				return true;
			default:
				Start();
				break;
		}
		return false;
	}

	/**
	 * 描画メソッド(タイトルから始まるモード定義)
	 * 現在のモードにより保持画面遷移画面の切り替えを行う
	 * @param g 描画コンテキスト
	 * @param bButton true:ボタンを描画 false:点滅メッセージを描画
	 * @return 現在のモードを処理した場合はtrue,モード遷移の場合はfalse
	 */
	public boolean Paint(Graphics g, boolean bButton) {
		switch(mode) {
			case MODE_TITLE:
				board.paint(g);

				rmTitle.paint(g);
				mojiGraphic.paint(g);
				mojiCopyright.paint(g);

				if(bButton) {
					btnStart.paint(g);
					btnContinue.paint(g);
				} else {
					// ctrBlink cycles 0 to 29, so the prompt shows for values 16 to 29 and is
					// hidden for the rest.
					if(ctrBlink > MAX_CTRBLINK / 2)
						mojiClick.paint(g);
				}

				return true;
			case MODE_LIST:
				return false;
			default:
				return true;
		}
	}

	/**
	 * 更新メソッド(モードタイトルの場合)
	 * @param realX サイズ補正後のX座標
	 * @param realY サイズ補正後のY座標
	 * @param clicked マウスクリックの有無
	 * @return ボタン状態　1:スタートボタン押下動作　2:コンティニューボタン押下動作 0:動作なし
	 */
	public int Update(int realX, int realY, boolean clicked) {
		switch(mode) {
			case MODE_TITLE:
				board.update();
				// The random column 0 to 8 and row 0 to 2 match the 9 by 3 board built in the
				// constructor.
				if(board.getContinue() == false) {
					board.setStart(1);
					board.setKiten((int)(Math.random() * 9.0),
							(int)(Math.random() * 3.0), true);
				}

				// At 29 this gives 30 % 30 = 0, restarting the blink cycle.
				ctrBlink = ++ctrBlink % MAX_CTRBLINK;
				// START is checked first; when it reports a press, CONTINUE is not updated this
				// frame.
				if(btnStart.update(realX, realY, clicked)) {
					return 1;
				} else if(btnContinue.update(realX, realY, clicked)) {
					return 2;
				}
				break;
		}

		return 0;
	}
}
