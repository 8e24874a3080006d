/*
 * A piece that walks the floor, drops into holes and then shows its bouncing score. While walking,
 * each update releases its floor cell, moves, and claims the new cell. On a hole it adds points to
 * the shared score and starts a falling countdown, during which it stays still and paint shows
 * blinking score text instead of the image.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class CommonChar extends ImageChar{
	//落下（画像が得点数字にかわる）
	protected static final int MAX_CTRRAKKA = 4; 
	protected int ctrRakka;

	//連続落下の得点と表示色
	protected static final int[] TOKUTEN = {100,200,400,800,1600,3200};
	protected static final Color[] COL_TEN = {
		Color.blue,Color.green,Color.red,Color.gray,Color.magenta,Color.orange
	};
	protected int ctrTokuten;
	protected int tokuten;
	protected String strTen;
	protected int xTen, yTen;
	protected int wTen, hTen;
	protected int YspeedTen;
	protected boolean flgRed;

	//Sinkへキャストした親
	protected Sink main; 

	CommonChar(Image[] img, int[] xagi, int[] yagi, Applet parent){
		super(img, xagi, yagi, parent); //Image設定
		main = (Sink)parent; //Sinkへのキャスト
		hTen = main.mediumFm.getHeight();
	}

	public void init(int tx, int ty){
		//マス内に配置
		super.init(main.floor.getCenterX(tx, ty)-2,
			main.floor.getCenterY(tx, ty)-2);
		ctrRakka = -1;
		//挟み込み制約
		main.floor.setOnChar(tx, ty);
	}

	//キャラ単体（起動後の）更新
	public void update(){
		if(enabled){
			main.charM.ctrZan++;
			//挟み込み制約
			main.floor.setOffChar(x, y);

			//落下中
			if(ctrRakka>-1){
				main.charM.setRakkachuu(true);
				//点滅
				if(flgRed) flgRed = false;
				else flgRed = true;
				if(ctrRakka>MAX_CTRRAKKA){
					//待機期間
					ctrRakka--;
				}
				else{
					//得点表示の移動＆加速
					yTen += 2*YspeedTen;
					YspeedTen++;
					// Each hop starts at speed -ctrRakka and ends when the speed reaches ctrRakka,
					// so with 4 the text rises 20 pixels and falls 12. Each later hop is lower,
					// until ctrRakka passes 0 and the piece stops.
					if(YspeedTen >= ctrRakka){
						ctrRakka--;
						if(ctrRakka<0) stop();
						YspeedTen = -ctrRakka;
					}
				}
				return;
			}
			else if(main.floor.getAna(x, y)){
				main.soundPlay(0);
				//穴に落下
				YspeedTen = -MAX_CTRRAKKA;
				//得点設定
				setTokuten();
				// Later falls in the same tick wait longer before their text appears: the third
				// piece (rank 2) starts at 6 and waits two ticks drawing nothing.
				ctrRakka = MAX_CTRRAKKA+ctrTokuten;
				return;
			}
		}
		super.update();
		if(enabled){
			//挟み込み制約
			main.floor.setOnChar(x, y);
		}
	}

	//画像とスコア表記
	public void paint(Graphics g){
		if(visible){
			if(ctrRakka<0){
				//キャラ画像
				super.paint(g);
			}
			else if(ctrRakka<=MAX_CTRRAKKA){
				//得点表示（点滅）
				if(flgRed) g.setColor(COL_TEN[ctrTokuten]);
				else g.setColor(Color.white);
				g.setFont(main.mediumFont);
				g.drawString(strTen, xTen, yTen);
			}
		}
	}

	//得点をセットする
	protected void setTokuten(){
		//同じ更新内での連続落下数
		ctrTokuten = main.charM.ctrTokuten;
		main.charM.ctrTokuten++;
		// ctrTokuten is this piece's rank among the falls in the same tick. Ranks past the table
		// reuse its last entry, so points run 100, 200, 400 and so on, up to 3200.
		if(ctrTokuten >= TOKUTEN.length)
			ctrTokuten = TOKUTEN.length-1;
		tokuten = TOKUTEN[ctrTokuten];
		main.score += tokuten;
		//得点string作って
		strTen = tokuten+"";
		wTen = main.mediumFm.stringWidth(strTen);
		xTen = x-(wTen>>1);
		yTen = y+(hTen>>1);
		flgRed = false;
	}
}
