/*
 * Holds a fixed pool of up to 50 pieces, each with a kind code, and drives them as a group. Pieces
 * are added once and then reused: getStartItem hands out the first stopped piece of a kind, and
 * init places such pieces on floor cells from parallel byte arrays. update clears the per-tick
 * counters that the pieces add to, then updates every piece.
 */
import java.applet.Applet;
import java.awt.Graphics;

public class CharManager{
	protected static final int MAX_SUUCHAR = 50;

	protected Char[] chara = new Char[MAX_SUUCHAR];
	protected int[] charKind = new int[MAX_SUUCHAR];
	protected int suuChar; //登録数

	protected int ctrTokuten; //得点カウンタ
	protected int ctrZan;
	protected int ctrPzan;
	private boolean rakkachuu; //落下中
	//それぞれのUpdate()はすべてCharManagerからなされる
	protected int px, py;
	private Sink main;

	public CharManager(Applet parent){
		// The parent must be a Sink, because its floor supplies cell numbers and positions.
		main = (Sink)parent;
		suuChar = 0; //初期
	}

	//初期化用データを受け取り、各キャラをマス上に配置してスタート
	public void init(byte[] masterKind, byte[] initX, byte[] initY){
		for(int i=0; i<masterKind.length; i++){
			Char ch = getStartItem(masterKind[i]);
			//選びきれないときはnull
			if(ch != null){
				Mas mas = main.floor.getMas(initX[i], initY[i]);
				//マスの座標で初期化
				ch.init(mas.getX(), mas.getY());
				//座標確定でスタート
				ch.start();
			}
		}
	}

	//すべてのアイテムを加える
	public void addItem(Char[] items, int kind){
		for(int i=0; i<items.length; i++) addItem(items[i], kind);
	}

	//指定したアイテムを加えるめそっと
	public void addItem(Char item, int kind){
		// Items past the 50th are dropped without notice.
		if(suuChar<MAX_SUUCHAR){
			this.chara[suuChar] = item;
			this.charKind[suuChar] = kind;
			suuChar++;
		}
	}

	//有効なアイテムをすべて停止
	public void stopItems(){
		for(int i=0; i<suuChar; i++){
			if(chara[i].isEnabled()) chara[i].stop();
		}
	}

	//引き数と同じ種別で未使用のものを探して返す
	public Char getStartItem(int kind){
			for(int i=0; i<suuChar; i++){
				if(this.charKind[i]==kind && !chara[i].isEnabled())
					return chara[i];
			}
		return null;
	}

	//すべてのインスタンスを表示する
	public void paint(Graphics g){
		for(int i=0; i<suuChar; i++){
			chara[i].paint(g);
		}
	}

	//すべてのインスタンスを更新する
	public void update(){
		//毎回のカウンタをリセット
		ctrTokuten = 0;
		ctrZan = 0;
		ctrPzan = 0;
		setRakkachuu(false);
		// The counters must be zeroed before the pieces run, since CommonChar.update adds to
		// ctrZan and ctrTokuten and sets rakkachuu during this loop.
		for(int i=0; i<suuChar; i++){
			chara[i].update();
		}
	}

	//アタック相手がいれば叩く
	public void atack(int x, int y){
		//攻撃先の座標（マスＮｏ）
		int masNo = main.floor.getMasNo(x, y);
		// Every enabled piece standing on the same cell as the given point is passed to
		// floor.tonari.
		for(int i=0; i<suuChar; i++){
			//生存していて、かつ、同じマス上にいる場合
			if(chara[i].isEnabled()
			&& main.floor.getMasNo(chara[i].x, chara[i].y) == masNo)
				main.floor.tonari(chara[i]);
		}
	}

	public void setRakkachuu(boolean rakkachuu){ this.rakkachuu = rakkachuu; }
	public boolean getRakkachuu(){ return this.rakkachuu; }

	//csの位置に他のキャラがいればtrue
	public boolean atari(Char cs){
		for(int i=0; i<suuChar; i++){
			//Nemunemu1は対象外
			if(chara[i] instanceof Nemunemu1) continue;
			//判定範囲は極端に狭くする
			if(chara[i].atariHantei(cs.x, cs.y, 1, 1)) return true;
		}
		return false;
	}
}
