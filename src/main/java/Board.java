/*
 * Animates a grid of cells whose colour spreads outward from one chosen cell, one step per update.
 * Each cell holds a counter that indexes a mirrored colour ramp, and index 0 draws nothing. The
 * board starts stopped. init sets the drawing area and clears all counters, setKiten picks the
 * origin and direction, and start enables update and paint. getContinue turns false after an
 * update in which no cell changed.
 */
import java.awt.Color;
import java.awt.Graphics;

//ブロック消しエフェクトクラス
//　引数に設定した大きさのマスメンバをもつ盤に、
//　クリックなどを起因として逐次的に“消し”に使用します。
//　ボードクラスには消す道具と、消しの起点が初期化に必要で、
//　盤上の座標を「マス」座標で与えます。
//　マスの区切りは自動設定です。
//　消しの始まりは、進行ストップしており、起点設定してstart()により動きます。

public class Board{
	//マス数
		protected int suuMasX, suuMasY, suuMas; //各エリアの数
	protected int suuAnm; //２重配色の配列数
	protected Color[] col;
	protected int[][] ctrAnm; //各エリア用配列
	protected int masW, masH;
	//表示域
	protected int x0, y0, width, height;
	/**
	 * Marks the cells changed in the current update, so each cell moves at most one step per tick,
	 * whether it advances itself or is nudged by a neighbour.
	 */
	protected boolean[][] flgAnm; //更新済がtrue;各Tick毎のチェック用
	protected boolean plus; //プラス方向進行ならtrue
	/**
	 * Cells from startIx up to endIx keep moving, while cells short of startIx move only when a
	 * moving neighbour nudges them, which is how the wave spreads. The comparisons are mirrored
	 * for the minus direction.
	 */
	protected int startIx, endIx; //アニメ段階の起点と終点
	protected boolean flgContinue; //終了時にfalseを保持

	private boolean enabled; //更新用
	private boolean visible; //ボード表示

	public Board(int masX, int masY){
		this(masX, masY, Color.green, 3);
	}

	public Board(int masX, int masY, Color color, int count){
		//(1)マス・エリア(マス数区画)を新規定義
		makeMas(masX, masY);
		//(2)色
		makeCol(color, count);
		//停止状態で開始
		stop();
	}

	private void makeMas(int masX, int masY){
		this.suuMasX = masX;
		this.suuMasY = masY;
		suuMas = this.suuMasX * this.suuMasY;
		//(2)2次元配列として確保・エリアごとの配列
		ctrAnm = new int[this.suuMasY][];
		flgAnm = new boolean[this.suuMasY][];
		for(int i=0; i<this.suuMasY; i++){
			ctrAnm[i] = new int[this.suuMasX];//(3)X軸配列
			flgAnm[i] = new boolean[this.suuMasX];
		}
	}

	/**
	 * For green with count 3, suuAnm is 6, red and blue step by 127, and col[1..5] become
	 * (0,255,0), (127,255,127), (254,255,254), (127,255,127), (0,255,0). count-1 is a divisor, so
	 * count must be at least 2.
	 */
	private void makeCol(Color color, int count){
		//(4)色・配色数×2
		suuAnm = count*2;
		col = new Color[suuAnm];
		int r, g, b;
		int dr, dg, db;
		r = color.getRed();
		g = color.getGreen();
		b = color.getBlue();
		//(5)変化中間配色を求めるための幅
		dr = (255 - r)/(count-1);
		dg = (255 - g)/(count-1);
		db = (255 - b)/(count-1);
		//(6)配色の設定
		for(int i=0; i<count; i++){
			col[1+i] = new Color(r,g,b);//設定色
			col[suuAnm-1-i] = col[1+i];//ミラーリング
			r+=dr;//各色階調up
			g+=dg;
			b+=db;
		}
		col[0] = null;//ミエナイ色
	}

	public void init(int x0, int y0, int width, int height){
		this.x0 = x0;//表示起点
		this.y0 = y0;
		this.width = width;//エリア幅
		this.height = height;
		//パラメータ変更の都度、変更必要
		masW = this.width/suuMasX;//マスエリア幅
		masH = this.height/suuMasY;
		setStart(0);//なにもミエナイ状態
	}

	//開始位置設定（全マスを指定段階に）
	public void setStart(int param){
		for(int j=0; j<suuMasY; j++)
			for(int i=0; i<suuMasX; i++)
				ctrAnm[j][i] = param;
		flgContinue = true;
	}

	//起点設定
	public void setKiten(int ix, int iy, boolean plus){
		this.plus = plus;
		if(plus){
			if(ctrAnm[iy][ix]<suuAnm-1)	ctrAnm[iy][ix]++;
			endIx = suuAnm-1;
		}
		else{
			if(ctrAnm[iy][ix]>0)ctrAnm[iy][ix]--;
			endIx = 0;
		}
		// If the origin was already at the end of the ramp, startIx equals endIx and no cell will
		// move.
		startIx = ctrAnm[iy][ix]; 
	}

	public void start(){
		enabled = true;
		visible = true;
	}

	public void stop(){
		enabled = false;
		visible = false;
	}

	public boolean getContinue(){
		return flgContinue;
	}

	public void paint(Graphics g){
		//起動時は
		if(visible){
			for(int j=0; j<suuMasY; j++){
				for(int i=0; i<suuMasX; i++){
					if(col[ctrAnm[j][i]]!=null){
						g.setColor(col[ctrAnm[j][i]]);
						g.fillRect(x0+masW*i, y0+masH*j, masW, masH);
					}
				}
			}
		}
	}

	//枠内更新
	public void update(){
		//更新は、注目マス範囲と上下左右に重なるようにする
		//範囲外アクセスへの対処
		if(enabled){
			// The marks must be cleared before the scan, or cells changed in the last tick could
			// never move again.
			for(int j=0; j<suuMasY; j++){
				for(int i=0; i<suuMasX; i++){
					//更新検知マスク用flgAnm[][]初期化
					flgAnm[j][i] = false;
				}
			}
			//後のループでセットされる
			//継続中ならtrue,終了ならfalse
			flgContinue = false;
			for(int j=0; j<suuMasY; j++){
				for(int i=0; i<suuMasX; i++){
					//プラス再生
					if(plus){
						if(updPlus(i, j)){
							//継続フラグtrue
							flgContinue = true;
						}
					}
					else{
						//マイナス再生
						if(updMinus(i, j)){
							//継続フラグtrue
							flgContinue = true;
						}
					}
				}
			}
		}
	}

	//注目マス・増え方進行
	private boolean updPlus(int x, int y){
		// With all counters at 0 and the origin set to 1 (startIx 1, endIx 5), the first update
		// takes the origin to 2 and its four neighbours to 1. The next update takes those
		// neighbours to 2 and their outer neighbours to 1, so the ring grows by a cell per tick.
		// This returns true only when the focus cell itself moved.
		boolean updFlg = false;//更新無しで返す

		//増加条件(カウンタｓｔａｒｔ以上,ｅｎｄ未満)
		if(ctrAnm[y][x]>=startIx && ctrAnm[y][x]<endIx){
			if(!flgAnm[y][x]){
				//注目マス増加
				ctrAnm[y][x]++;
				flgAnm[y][x] = true;
				//周囲ｓｔａｒｔ未満マス増加
				if(x>0			//範囲を越えない
					&&ctrAnm[y][x-1]<startIx//まだ増えてない
					&& !flgAnm[y][x-1]
				){
					ctrAnm[y][x-1]++;//西マス増
					flgAnm[y][x-1] = true;
				}
				if(x<suuMasX-1 //範囲を越えない
					&&ctrAnm[y][x+1]<startIx//まだ増えてない
					&& !flgAnm[y][x+1]
				){
					ctrAnm[y][x+1]++;//東マス増
					flgAnm[y][x+1] = true;
				}
				if(y>0				//範囲を越えない
					&&ctrAnm[y-1][x]<startIx//まだ増えてない
					&& !flgAnm[y-1][x]
				){
					ctrAnm[y-1][x]++;//北マス増
					flgAnm[y-1][x] = true;
				}
				if(y<suuMasY-1 //範囲を越えない
					&&ctrAnm[y+1][x]<startIx//まだ増えてない
					&& !flgAnm[y+1][x]
				){
					ctrAnm[y+1][x]++;//南マス増
					flgAnm[y+1][x] = true;
				}
				//注目マスが"変化"したら
				updFlg = true;
			}
		}
		return updFlg;
	}

	//注目マス・減り方進行
	private boolean updMinus(int x, int y){
		boolean updFlg = false;
		//減少条件(カウンタｓｔａｒｔ以下,ｅｎｄ超)
		if(ctrAnm[y][x]<=startIx
			&& ctrAnm[y][x]>endIx){
			if(!flgAnm[y][x]){
				//注目マス減少
				ctrAnm[y][x]--;
				flgAnm[y][x] = true;
				//周囲ｓｔａｒｔ超マス減少
				if(x>0			//範囲を越えない
					&&ctrAnm[y][x-1]>startIx//まだ減ってない
					&& !flgAnm[y][x-1]
				){
					ctrAnm[y][x-1]--;//西マス減
					flgAnm[y][x-1] = true;
				}
				if(x<suuMasX-1 //範囲を越えない
					&&ctrAnm[y][x+1]>startIx//まだ減ってない
					&& !flgAnm[y][x+1]
				){
					ctrAnm[y][x+1]--;//東マス減
					flgAnm[y][x+1] = true;
				}
				if(y>0				//範囲を越えない
					&&ctrAnm[y-1][x]>startIx//まだ減ってない
					&& !flgAnm[y-1][x]
				){
					ctrAnm[y-1][x]--;//北マス減
					flgAnm[y-1][x] = true;
				}
				if(y<suuMasY-1 //範囲を越えない
					&&ctrAnm[y+1][x]>startIx//まだ減ってない
					&& !flgAnm[y+1][x]
				){
					ctrAnm[y+1][x]--;//南マス減
					flgAnm[y+1][x] = true;
				}
				//注目マスが"変化"したら
				updFlg = true;
			}
		}
		return updFlg;
	}
}
