/*
 * Builds a 64-step colour ramp on the channels chosen at construction; setCols fills it, and
 * getColor picks an entry for a level from 0 to 255, four levels per entry.
 */
import java.awt.Color;

public class GradColor{

	private boolean r,g,b;

	protected static final int SUU_COL=64;
	protected static final int MAX_AIDA=4;

	protected int aida;

	protected Color[] cols=new Color[SUU_COL];


	///////////////
	// 初期化
	//
	public GradColor(boolean rr,boolean gg,boolean bb){
		r=rr;
		g=gg;
		b=bb;
	}


	//////////////
	// 色のセット
	//
	public void setCols(int d,int z){
		// d is a percent of the largest step, 4, and z a percent of the start level; for example,
		// d=50 and z=100 start at 128 and rise by 2, clamped at 255.
		int k=d*MAX_AIDA/100;			// 間隔

		// 最大輝度を算出
		int zz=(256-SUU_COL*k)*z/100;

		// 始点を設定
		double r0=0,g0=0,b0=0;
		double dr=0,dg=0,db=0;
		if(r){r0=zz;dr=k;}
		if(g){g0=zz;dg=k;}
		if(b){b0=zz;db=k;}
		for(int i=0;i<SUU_COL;i++){
			cols[i]=new Color((int)r0,(int)g0,(int)b0);
			r0+=dr;
			g0+=dg;
			b0+=db;
			if(r0>255)r0=255;
			if(g0>255)g0=255;
			if(b0>255)b0=255;
		}
	}


	/////////
	// 色取得
	//
	public Color getColor(int d){
		return cols[d/MAX_AIDA];
	}
}
