/*
 * Keeps an 11 by 11 grid of Mas squares that spans the applet width and starts three quarters of a
 * row below the top, and maps pixel positions to squares for painting, the cursor, passability and
 * attacks. getMasNo turns a pixel point into a row-major index, or -1 outside the grid, and most
 * public methods go through it. After the board is loaded and after each attack, rakkaCheck joins
 * the non-ana squares into 4-connected groups and calls startRakka on the squares of every group
 * with no getKotei square. tonari uses the same grid to push a Char into a passable neighbour.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

/**
 * class Floor
 *
 * 床クラス
 *
 */

public class Floor{

	protected static final int SUU_MASX=11;			// マスのｘの数
	protected static final int SUU_MASY=11;			// マスのｙの数
	protected static final int SUU_MAS=SUU_MASX*SUU_MASY;

	protected Mas[] mas=new Mas[SUU_MAS];	// マスの配列
	protected int sizeMasX;					// マスのサイズ（ｘ方向）
	protected int sizeMasY;					// マスのサイズ（ｙ方向）

	protected int limitXfrom;				// マスの１つ目の左端
	protected int limitYfrom;				// マスの１つ目の上端
	protected int limitXto;					// マスの最後の右端
	protected int limitYto;					// マスの最後の下端

	protected boolean flgCursor;
	protected boolean flgBlink;
	protected int csrX;
	protected int csrY;
	protected int csrW;
	protected int csrH;

	boolean[] kotei=new boolean[SUU_MAS];

	private Sink main;


	/**
	 * フィールドの「マス」を初期化
	 */
	public Floor(Applet a){
		main=(Sink)a;

		sizeMasX=Sink.width/SUU_MASX;
		// Eleven rows plus a 0.75-row top margin make 11.75 rows; for example, height 470 gives
		// 40-pixel rows and limitYfrom 30, so the grid ends exactly at 470.
		sizeMasY=(int)(Sink.height/11.75);

		limitXfrom=0;
		limitYfrom=(int)(sizeMasY*0.75);
		limitXto=limitXfrom+SUU_MASX*sizeMasX;
		limitYto=limitYfrom+SUU_MASY*sizeMasY;

		csrW=sizeMasX;
		csrH=sizeMasY;

		int itX=0,itY=0;
		// Fills the squares row by row, so the array order matches masNo(x,y), which is y*11+x.
		for(int i=0;i<mas.length;i++){
			mas[i]=new Mas(itX*sizeMasX,(itY*sizeMasY)+limitYfrom,sizeMasX,sizeMasY);
			itX++;
			if(itX>(SUU_MASX-1)){
				itX=0;
				itY++;
			}
		}
	}


	/**
	 * 盤面データで「マス」を初期化
	 */
	public void init(byte[][] brd){

		// brd is indexed [y][x] and must be at least 11 by 11.
		for(int y=0;y<SUU_MASY;y++)
			for(int x=0;x<SUU_MASX;x++)
				mas[masNo(x,y)].init(brd[y][x]);

		// Run after loading, so any group without a kotei square starts its rakka straight away.
		rakkaCheck();

		flgBlink=false;
	}


	///////////
	// 描画
	//
	public void paint(Graphics g){
		for(int i=0;i<mas.length;i++)mas[i].paint(g);

		// 境界表示
		g.setColor(Color.black);
		// Draws 12 vertical and 12 horizontal lines, the outer edges included.
		for(int i=limitXfrom;i<=limitXto;i+=sizeMasX)g.drawLine(i,limitYfrom,i,limitYto);
		for(int i=limitYfrom;i<=limitYto;i+=sizeMasY)g.drawLine(limitXfrom,i,limitXto,i);

		// カーソル表示
		if(flgCursor){
			g.setColor(Color.red);
			g.drawRect(csrX,csrY,csrW,csrH);
		}
	}


	////////////////
	// アップデート
	//
	public void update(){
		for(int i=0;i<mas.length;i++)mas[i].update();

		// flgBlink flips on every update while the cursor is shown.
		if(flgCursor)setFlgBlink();
	}


	/**
	 * マスのサイズ（ｘ方向）を返す
	 *
	 * @return int  マスのサイズ（ｘ方向）
	 */
	public int getSizeMasX(){
		return sizeMasX;
	}


	/**
	 * マスのサイズ（ｙ方向）を返す
	 *
	 * @return int  マスのサイズ（ｙ方向）
	 */
	public int getSizeMasY(){
		return sizeMasY;
	}


	////////////////////
	// マスアタック
	//
	public void masAtack(int x,int y){
		int no=getMasNo(x,y);
		// Only a square that is inside the grid, not already rakkachuu and getKowaseru is
		// attacked; rakkaCheck then runs again because the change may split a group.
		if(no>-1 && !mas[no].rakkachuu() && mas[no].getKowaseru()){
			main.soundPlay(1);
			mas[no].atack();
			rakkaCheck();
		}
	}


	////////////
	// カーソル設定
	//
	public void setCursor(int x,int y){
		int no=getMasNo(x,y);
		// The cursor only marks getKowaseru squares; anywhere else it is hidden.
		if(no>-1 && mas[no].getKowaseru()){
			flgCursor=true;
			csrX=mas[no].getX();
			csrY=mas[no].getY();
		}else{
			flgCursor=false;
		}
	}


	private void setFlgBlink(){
		if(flgBlink){
			flgBlink=false;
		}else{
			flgBlink=true;
		}
	}


	/**
	 * ON用キャラセット
	 */

	public void setOnChar(int x,int y){
		int no=getMasNo(x,y);
		if(no>-1)mas[no].setOnChar();
	}


	/**
	 * OFF用キャラセット
	 */

	public void setOffChar(int x,int y){
		int no=getMasNo(x,y);
		if(no>-1)mas[no].setOffChar();
	}


	/**
	 * 指定位置のマスが通過可能か否かを返す
	 *
	 * @return boolean 通過可能→true,不可→false
	 */

	public boolean getTooreru(int x,int y){
		int no=getMasNo(x,y);
		// Outside the grid counts as not passable.
		if(no>-1)return mas[no].getTooreru();
		return false;
	}


	/**
	 * 指定位置のマスの中心ｘ座標を返す
	 *
	 * @return int 中心ｘ座標（範囲外なら0）
	 */

	public int getCenterX(int x,int y){
		int no=getMasNo(x,y);
		if(no>-1)return mas[no].getX()+(sizeMasX>>1);
		return 0;
	}


	/**
	 * 指定位置のマスの中心ｙ座標を返す
	 *
	 * @return int 中心ｙ座標（範囲外なら0）
	 */

	public int getCenterY(int x,int y){
		int no=getMasNo(x,y);
		if(no>-1)return mas[no].getY()+(sizeMasY>>1);
		return 0;
	}


	/**
	 * 指定位置のマスにアナがあるかどうかを返す
	 *
	 * @return boolean アナ→true,ない→false
	 */

	// 特定の位置のマスがアナか否かを返す
	public boolean getAna(int x,int y){
		int no=getMasNo(x,y);
		if(no>-1)return mas[no].ana();
		// Outside the grid counts as ana, the opposite default to getTooreru.
		return true;
	}


	/**
	 * 指定位置のマス
	 *
	 * @return Mas 座標指定位置のマス
	 */
	public Mas getMas(int x,int y){
		// Takes column and row indices, not pixels, and does not check them; callers must keep
		// both in 0 to 10.
		return mas[masNo(x,y)];
	}


	/**
	 * マスの番号を取得
	 *
	 * @return マスの番号
	 */

	protected int getMasNo(int x,int y){
		// With 40-pixel squares and limitYfrom 30, the point (85,75) gives column 2 and row 1, so
		// index 13.
		if((x<limitXfrom)||(y<limitYfrom)||(x>=limitXto)||(y>=limitYto))return -1;
		return masNo((x-limitXfrom)/sizeMasX,(y-limitYfrom)/sizeMasY);
	}


	protected int masNo(int x,int y){
		return (y*SUU_MASX)+x;
	}


	// 床の上端のｙ座標を返す
	public int getLimitYfrom(){
		return limitYfrom;
	}


	private int[] jun=new int[4];		// 隣接マスを調べる方向の順（0:上,1:右,2:下,3:左）

	/**
	 * キャラを今いるマスから通過可能な隣接マスへ押し出す
	 * マスの中心からのずれが大きい方向を優先して調べる
	 */

	public void tonari(Char lc){

		int no=getMasNo(lc.x,lc.y);
		if(no>-1){

			int x=mas[no].getX(),y=mas[no].getY();
			int cx=x+(sizeMasX>>1);
			int cy=y+(sizeMasY>>1);
			int sx=lc.x-cx,sy=lc.y-cy;
			int asx=Math.abs(sx),asy=Math.abs(sy);
			// When the vertical offset is larger, the vertical side the Char leans towards is
			// tried first and the opposite side last, with the horizontal sides in between;
			// otherwise the roles swap.
			if(asy>asx){
				if(sy<0){jun[0]=0;jun[3]=2;}else{jun[0]=2;jun[3]=0;}
				if(sx<0){jun[1]=3;jun[2]=1;}else{jun[1]=1;jun[2]=3;}
			}else{
				if(sy<0){jun[1]=0;jun[2]=2;}else{jun[1]=2;jun[2]=0;}
				if(sx<0){jun[0]=3;jun[3]=1;}else{jun[0]=1;jun[3]=3;}
			}

			for(int i=0;i<4;i++){
				switch(jun[i]){
					case 0:
						if(getTooreru(lc.x,lc.y-sizeMasY)){
							// Each move places the Char one pixel past the square's edge: a square
							// spanning x 40 to 79 with centre 60 and lc.x 70 moves right to 81 or
							// left to 39. If no neighbour is passable, lc stays where it was.
							lc.y=lc.y-((sizeMasY>>1)+sy)-1;
							return;
						}
						break;
					case 1:
						if(getTooreru(lc.x+sizeMasX,lc.y)){
							lc.x=lc.x+((sizeMasX>>1)-sx)+1;
							return;
						}
						break;
					case 2:
						if(getTooreru(lc.x,lc.y+sizeMasY)){
							lc.y=lc.y+((sizeMasY>>1)-sy)+1;
							return;
						}
						break;
					case 3:
						if(getTooreru(lc.x-sizeMasX,lc.y)){
							lc.x=lc.x-((sizeMasX>>1)+sx)-1;
							return;
						}
						break;
				}
			}
		}
	}


	//////////
	// 落下マスのチェック
	//
	public void rakkaCheck(){
		// とりあえず割り振り
		int gx,gy,ctrChange,newGroup=1;
		// Ana squares keep group 0, so a neighbour label of 0 means ana or the grid edge.
		for(int i=0;i<SUU_MAS;i++){
			kotei[i]=false;
			mas[i].setGroup(0);
		}
		for(int y=0;y<SUU_MASY;y++){
			for(int x=0;x<SUU_MASX;x++){
				int no=masNo(x,y);
				if(!mas[no].ana()){
					if(x==0)gx=0;else gx=mas[masNo(x-1,y)].getGroup();
					if(y==0)gy=0;else gy=mas[masNo(x,y-1)].getGroup();
					// The first pass gives each square the smaller non-zero label of its left and
					// upper neighbours, or a fresh label; squares joined only through a path
					// further down or to the right can still differ.
					if((gx==0)&&(gy==0)){
						mas[no].setGroup(newGroup);
						newGroup++;
					}else{
						if(gx==0)mas[no].setGroup(gy);
						else if(gy==0)mas[no].setGroup(gx);
						else mas[no].setGroup(Math.min(gx,gy));
					}
				}
			}
		}
		// Alternates backward and forward sweeps, lowering each label to its neighbours' minimum,
		// until a sweep changes nothing; each 4-connected group then carries its smallest label.
		// For example, in a U whose arms get 1 and 2 in the first pass, the backward sweep lowers
		// the top of the right arm to 1.
		while(true){
			// 下からのチェック
			ctrChange=0;
			for(int y=(SUU_MASY-1);y>-1;y--){
				for(int x=(SUU_MASX-1);x>-1;x--){
					int no=masNo(x,y);
					if(!mas[no].ana()){
						if(x==(SUU_MASX-1))gx=0;else gx=mas[masNo(x+1,y)].getGroup();
						if(y==(SUU_MASY-1))gy=0;else gy=mas[masNo(x,y+1)].getGroup();
						if(rakkaSub(no,gx,gy))ctrChange++;
					}
				}
			}
			if(ctrChange==0)break;

			// 上からのチェック
			ctrChange=0;
			for(int y=0;y<SUU_MASY;y++){
				for(int x=0;x<SUU_MASX;x++){
					int no=masNo(x,y);
					if(!mas[no].ana()){
						if(x==0)gx=0;else gx=mas[masNo(x-1,y)].getGroup();
						if(y==0)gy=0;else gy=mas[masNo(x,y-1)].getGroup();
						if(rakkaSub(no,gx,gy))ctrChange++;
					}
				}
			}
			if(ctrChange==0)break;
		}

		// A group is fixed if any of its squares reports getKotei; kotei is indexed by group
		// label.
		for(int i=0;i<SUU_MAS;i++){
			if(mas[i].getKotei())kotei[mas[i].getGroup()]=true;
		}
		for(int i=0;i<SUU_MAS;i++){
			// Every other non-ana square that is not already rakkachuu starts its rakka.
			if(!mas[i].ana() && !mas[i].rakkachuu() && !kotei[mas[i].getGroup()])mas[i].startRakka();
		}
	}


	/**
	 * Lowers square no to the smaller non-zero label of the two neighbours passed in, and returns
	 * true only when it changed; labels never go up, which lets the loop in rakkaCheck end.
	 */
	private boolean rakkaSub(int no,int gx,int gy){
		int g=mas[no].getGroup();	// 自分のグループ
		if((gx==0)&&(gy==0))return false;
		if(gx==0){
			if(g>gy){mas[no].setGroup(gy);return true;}
		}else if(gy==0){
			if(g>gx){mas[no].setGroup(gx);return true;}
		}else{
			g=Math.min(gx,gy);
			if(mas[no].getGroup()>g){mas[no].setGroup(g);return true;}
		}
		return false;
	}



	//////////////
	// デバッグ
	//
	public void paintDebug(){
		System.out.println("Floor: ");
	}
}
