/*
 * Draws a text button and turns pointer input into a click result. The constructor centres the
 * text, with a frame 1.2 times its size, on the given point. update is fed the pointer position
 * and press state each frame, and paint draws according to the mode that update left.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

//drawImageではなく、描画自体をBotanクラスで完結処理する
public class Botan{

	//ボタン左上座標
	private int x, y;
	private int width, height;
	private Color colBack;
	private Color colMoji;
	private Color colWaku;
	private Font font;
	private FontMetrics fm;
	private String str;
	private boolean enabled;//起動
	private int mojiX;
	private int mojiY;

	private int mode;
	private static final int SUU_MODE = 4;
	private static final int MODE_NORMAL = 0;
	private static final int MODE_OVER = 1;
	private static final int MODE_PUSH = 2;
	private static final int MODE_DEACTIVE = 3;

	//x,yはボタン中心座標
	public Botan(int x, int y, String str, Font font, FontMetrics fm,
		Color colBack, Color colMoji, Color colWaku
	){
		this.str = str;
		this.font = font;
		this.fm = fm;
		this.colBack = colBack;
		this.colMoji = colMoji;
		this.colWaku = colWaku;
		enabled = true;
		//座標と大きさのインスタンス化
		int fontWidth = fm.stringWidth(str);
		int fontHeight = fm.getHeight();
		// Setting the baseline a third of the font height below the centre puts the text roughly
		// mid-height in the frame.
		this.mojiX = x - fontWidth/2;
		this.mojiY = y + fontHeight/3;
		this.width = (int)(fontWidth * 1.2);
		this.height = (int)(fontHeight * 1.2);
		//処理用(左・上)座標
		this.x = x - this.width/2;
		this.y = y - this.height/2;
	}

	public void init(){
		;
	}

	//ボタン処理
	public boolean update(int px, int py, boolean flgPush){
		//何も表示しないので処理結果を返す
		//初期値はfalse
		boolean result = false;
		//起動チェック
		if(!enabled) return result;

		//ＸＹ作用領域か？
		if(px>=x && px<x+width && py>=y && py<y+height){
			//押されたか？
			if(flgPush){
				// A click is reported only on a release inside the frame after a press inside it.
				// Leaving the frame resets the mode to normal, so dragging out cancels the press.
				mode = MODE_PUSH;
			}
			else{
				//リリースされたか？
				if(mode == MODE_PUSH) result = true;
				//OVERに戻る
				mode = MODE_OVER;
			}
		}
		else{
			//外に出たため、処理を無効化
			mode = MODE_NORMAL;
		}
		return result;
	}

	//ボタン描画
	public void paint(Graphics g){
		switch(mode){
			case MODE_NORMAL:
				g.setColor(colMoji);
				g.setFont(font);
				g.drawString(str, mojiX, mojiY);
			break;
			case MODE_OVER:
				g.setColor(colWaku);
				g.draw3DRect(x, y, width, height, true);
				g.setColor(colMoji);
				g.setFont(font);
				g.drawString(str, mojiX, mojiY);
			break;
			case MODE_PUSH:
				g.setColor(colWaku);
				g.draw3DRect(x, y, width, height, false);
				g.setColor(colMoji);
				g.setFont(font);
				g.drawString(str, mojiX, mojiY + 2);
			break;
			// A disabled button draws its text in the background colour with no frame.
			case MODE_DEACTIVE:
				g.setColor(colBack);
				g.setFont(font);
				g.drawString(str, mojiX, mojiY);
			break;
		}
	}

	//ボタン操作
	public void active(){
		enabled = true;
		mode = MODE_NORMAL;
	}

	public void deactive(){
		// update returns false at once while the button is disabled, so the mode stays deactive
		// until active is called.
		enabled = false;
		mode = MODE_DEACTIVE;
	}
}
