import java.awt.Graphics;

/**
 * スプライトの基底抽象クラス
 *
 */
abstract class Sprite {
	/**
	 * 表示フラグ
	 */
	protected boolean visible;

	/**
	 * 実行許可フラグ
	 */
	protected boolean enabled;

	/**
	 * 実際の描画動作を行うメソッド
	 * @param g 描画コンテキスト
	 */
	abstract void paint(Graphics g);

	/**
	 * 実際の更新動作を行うメソッド
	 */
	abstract void update();

	/**
	 * コンストラクタ
	 */
	public Sprite() {
		// A new sprite starts hidden and disabled; start() must be called before it is drawn or
		// updated.
		hide();
		deactive();
	}

	/**
	 * 表示されているかどうかを返すメソッド
	 * @return true:表示されている false:表示されていない
	 */
	public  boolean isVisible() {
		return visible;
	}

	/**
	 * 実行が許可されているかどうかを返すメソッド
	 * @return true:実行許可されている false:実行許可されていない
	 */
	public  boolean isEnabled() {
		return enabled;
	}

	/**
	 * 表示を許可するメソッド
	 */
	public void show() {
		visible = true;
	}

	/**
	 * 表示を不許可にするメソッド
	 */
	public void hide() {
		visible = false;
	}

	/**
	 * 実行許可を出すメソッド
	 */
	public void active() {
		enabled = true;
	}

	/**
	 * 実行許可を下すメソッド
	 */
	public void deactive() {
		enabled = false;
	}

	/**
	 * 終了メソッド
	 * 終了時は必ず呼び出すこと
	 */
	public void stop() {
		// Hides first, then disables, so stop() undoes start() and leaves the same state as the
		// constructor.
		hide();
		deactive();
	}

	/**
	 * 開始メソッド
	 * 開始時は必ず呼び出すこと
	 */
	public void start() {
		// Show and activate together; calling start() twice has no extra effect.
		show();
		active();
	}
}
