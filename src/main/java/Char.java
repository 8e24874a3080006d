/*
 * Base for moving game pieces, where x and y are the centre, nx and ny the size, and each update
 * adds the speeds while the piece is enabled. Collision checks compare a centre against a box
 * built from half sizes.
 */
import java.awt.Color;
import java.awt.Graphics;

//abstractで宣言。ＣｈａｒＭａｎａｇｅｒで各インスタンスを
//配列として保有。
public abstract class Char extends Sprite{
	//座標（中心）と大きさとスピード
	protected int x, y, nx, ny, Xspeed, Yspeed;

	Char(int nx,int ny){
		this.nx = nx;
		this.ny = ny;
	}

	//連続使用の際は必ずイニシャライズ
	public void init(){
		x=0; y=0;
		Xspeed=0; Yspeed=0;
	}

	public void init(int x, int y){
		this.x=x; this.y=y;
		Xspeed=0; Yspeed=0;
	}

	public void update(){
		if(enabled){
			x+=Xspeed;
			y+=Yspeed;
		}
	}

	//描画
	public void paint(Graphics g){;}

	protected void paintHani(Graphics g){
		g.setColor(Color.green);
    g.drawRect(x-(nx>>1), y-(ny>>1), nx, ny);
	}

	//data触れたらtrueを返す
	public boolean atariHantei(Char data){
  	// It is a hit when the centres differ by less than the two half widths and half heights
  	// combined, so with nx 20 and data.nx 10, |dx| must be under 15. Touching edges do not count
  	// as a hit.
  	if(enabled && data.enabled){
			//nxの大きさが当たり判定矩形に影響
			if(
				 data.x>x-(data.nx>>1)-(nx>>1)
				 && data.x<x+(data.nx>>1)+(nx>>1)
				 && data.y>y-(data.ny>>1)-(ny>>1)
				 && data.y<y+(data.ny>>1)+(ny>>1)
			){
				 return true;
			}
		}
		return false;
  }

	//四角判定用の柔軟あたりはんてい
	public boolean atariHantei(int x, int y, int left, int up){
  	if(enabled){
			//nxの大きさが当たり判定矩形に大きく影響
			if(x>this.x-left-(this.nx>>1)
			&&x<this.x+(this.nx>>1)
			&&y>this.y-up-(this.ny>>1)
			&&y<this.y+(this.ny>>1)){
				 return true;
			}
		}
		return false;
  }
}
