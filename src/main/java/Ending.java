/*
 * Runs the ending credits and then the name-entry screen, driven by repeated Update and paint
 * calls from the main applet. In MODE_END the screen fades, then each pair from strMsg1 and
 * strMsg2 is shown on two boards for TIME_END updates before the next pair. After the last pair,
 * StartEntry switches to MODE_LIST, runs the fade counter back up and shows a name field with OK
 * and Cancel. action checks and submits the name through main.sl and sets sended on success;
 * endEntry or Cancel then returns to the title.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.TextField;

public class Ending{

	public int LIMIT_ENTRY_SCORE=0;			// 入力の開始スコア

	/**
	 * Number of Update calls each credit pair stays on screen; with five pairs the credits take
	 * 400 updates after the fade.
	 */
	private static final int TIME_END=80;	// 処理時間

	// メッセージ
	private static final String strComplete="Congraturations!";
	private static final String STR_RANKING="";
	private static final String STR_NAMEIN="Please input your name.";
	private String strRank;
	private String strNameIn;
	private String strName;

	// 表示する文字列
	private static final String[] strMsg1={
		"Character design",
		"Program",
		"Produce",
		"Special thanks",
		"and"
	};

	/**
	 * Paired by index with strMsg1, so both arrays must keep the same length, since Update bounds
	 * ctrNo by strMsg1 alone.
	 */
	private static final String[] strMsg2={
		"Mikan",
		"NEXTWAVE",
		"NEXTWAVE",
		"Mikan",
		"you"
	};



	// ボード
	private Board board1=new Board(9,3,Color.green,4);
	private Board board2=new Board(9,3,Sink.col_blue,4);

	// 立体文字
	private RittaiMoji rm1=new RittaiMoji();
	private RittaiMoji rm2=new RittaiMoji();

	// 変数
	private int ctrFadeout;
	/**
	 * ctrNo is the current pair index; ctrEnd counts down the updates left for that pair.
	 */
	private int ctrNo;
	private int ctrEnd;
	private int rankX;
	private int rankY;
	private int nameX;
	private int nameY;
	private int rank;

	/**
	 * paint and Update both branch on this: MODE_END plays the credits, MODE_LIST shows the entry
	 * screen.
	 */
	private int mode;

	private static final int MODE_END=0;
	private static final int MODE_LIST=1;

	private Sink main;

	private TextField txtName;		// スコア登録画面のフィールド
	private Button btnOk;			// スコア登録画面のOKボタン
	private Button btnCancel;		// スコア登録画面のキャンセルボタン

	/**
	 * Set only after AddScore reports a transfer without error; endEntry waits for it.
	 */
	private boolean sended;


	/////////////
	// 初期化
	//
	public Ending(Applet a){
		main=(Sink)a;
		main.setLayout(new FlowLayout(FlowLayout.CENTER,10,Sink.height/2));
		txtName=new TextField(16);
		btnOk=new Button("OK");
		btnCancel=new Button("Cancel");
		main.add(txtName);
		main.add(btnOk);
		main.add(btnCancel);
		// The components are added once here and stay hidden until StartEntry shows them.
		StopEntry();
		strName="";
	}


	/////////////
	// スタート
	//
	public void Start(){
		mode=MODE_END;
		ctrEnd=TIME_END;
		ctrFadeout=255;
		ctrNo=0;
		initMsg(ctrNo);
		main.demoChar.init();
		main.demoChar.x=Sink.width>>1;
		// Puts demoChar at the horizontal centre and two big-font lines above the vertical centre.
		main.demoChar.y=(Sink.height>>1)-(Sink.bigFm.getHeight()<<1);
		main.demoChar.start();
	}


	/////////////
	// ストップ
	//
	public void Stop(){
	}


	//////////////
	// 描画
	//
	public void paint(Graphics g){
		switch(mode){
			case MODE_END:
				// While fading, only the fill is drawn; ctrFadeout 0 to 255 picks gradient entries
				// 0 to 63 through getColor.
				if(ctrFadeout>0){
					g.setColor(Sink.gcol_white.getColor(ctrFadeout));
					g.fillRect(0,0,Sink.width,Sink.height);
				}else{
					g.setColor(Color.black);
					g.fillRect(0,0,Sink.width,Sink.height);
					main.demoChar.paint(g);
					board1.paint(g);
					rm1.paint(g);
					// The second board and its text are drawn and updated only once
					// board1.getContinue() is false, so the lower line follows the upper one.
					if(!board1.getContinue()){
						board2.paint(g);
						rm2.paint(g);
					}
				}
				break;
			case MODE_LIST:
				// In list mode the counter climbs from 0 in steps of 16 and reaches exactly 240
				// after 15 updates, when the score screen replaces the fill.
				if(ctrFadeout<240){
					g.setColor(Sink.gcol_white.getColor(ctrFadeout));
					g.fillRect(0,0,Sink.width,Sink.height);
				}else{
					// 画面クリア
					g.setColor(Sink.colBack);
					g.fillRect(0,0,Sink.width,Sink.height);

					// スコア
					main.PaintScore();

					// ハイスコア
					main.paintHiScore();

					// メッセージ
					g.setFont(Sink.mediumFont);
					g.setColor(Sink.col_darkGreen);
					g.drawString(strRank,rankX,rankY);
					g.drawString(strNameIn,nameX,nameY);
				}
				break;
		}
	}


	////////////////
	// アップデート
	//
	public void Update(){
		switch(mode){
			case MODE_END:
				if(ctrFadeout>0){
					// From 255 in steps of 16 the fade takes 16 updates: 255, 239, and so on to
					// 15, then it is clamped to 0.
					ctrFadeout-=16;
					if(ctrFadeout<0)ctrFadeout=0;
				}else{
					main.demoChar.update();
					board1.update();
					if(!board1.getContinue())board2.update();
					// ctrEnd only counts down once the fade is over; if susumu set it to 0
					// earlier, it drops to -1 here and the pair ends at once.
					ctrEnd--;
					if(ctrEnd<=0){
						// Moves on until the last index, 4, has had its turn, then opens the entry
						// screen; ctrFadeout is already 0 here, which starts the list-mode fade
						// from the bottom.
						if(ctrNo<(strMsg1.length-1)){
							ctrNo++;
							initMsg(ctrNo);
							ctrEnd=TIME_END;
						}else{
							StartEntry();
						}
					}
				}
				break;
			case MODE_LIST:
				if(ctrFadeout<240)ctrFadeout+=16;
				break;
		}
	}


	/////////////////
	// メッセージの初期化
	//
	protected void initMsg(int ctrNo){
		rm1.init(" "+strMsg1[ctrNo]+" ",Sink.col_lightGreen,Sink.bigFont,Sink.bigFm,Sink.width,Sink.height,1,1);
		rm2.init(" "+strMsg2[ctrNo]+" ",Sink.col_lightBlue,Sink.bigFont,Sink.bigFm,Sink.width,Sink.height,1,1);
		// rm2 is moved below the centre before its bounds are read, so each board is set from the
		// final position of its text.
		rm2.setY(Sink.height/2+rm2.getHeight());
		board1.init(rm1.getX(),rm1.getY(),rm1.getWidth(),rm1.getHeight());
		board2.init(rm2.getX(),rm2.getY(),rm2.getWidth(),rm2.getHeight());
		board1.setStart(0);
		board1.setKiten(0,0,true);
		board1.start();
		board2.setStart(0);
		board2.setKiten(0,0,true);
		board2.start();
	}


	/////////////////
	// ハイスコア入力スタート
	//
	public void StartEntry(){
		mode=MODE_LIST;

		strRank=STR_RANKING;
		strNameIn=STR_NAMEIN;
		// Both messages are centred horizontally; the first sits two medium-font lines above the
		// vertical centre, the prompt one line above, clear of the field placed at the centre.
		rankX=(Sink.width-Sink.mediumFm.stringWidth(strRank))/2;
		rankY=Sink.height/2-(Sink.mediumFm.getHeight()<<1);
		nameX=(Sink.width-Sink.mediumFm.stringWidth(strNameIn))/2;
		nameY=Sink.height/2-Sink.mediumFm.getHeight();

		txtName.setText(strName);
		txtName.setBackground(Color.white);
		txtName.setForeground(Color.black);
		btnOk.setBackground(Color.gray);
		btnOk.setForeground(Color.black);
		btnCancel.setBackground(Color.gray);
		btnCancel.setForeground(Color.black);
		// The field is half the width and centred; both buttons are a quarter wide, centred, and
		// placed an eighth and a quarter of the height below the centre.
		txtName.resize(Sink.width/2,(Sink.height*3)/32);
		btnOk.resize(Sink.width/4,Sink.height/16);
		btnCancel.resize(Sink.width/4,Sink.height/16);
		txtName.move(Sink.width/2-(Sink.width/4),Sink.height/2);
		btnOk.move((Sink.width/2-(Sink.width/8)),Sink.height/2+Sink.height/8);
		btnCancel.move((Sink.width/2-(Sink.width/8)),Sink.height/2+Sink.height/4);
		txtName.show();
		btnOk.show();
		btnCancel.show();
		txtName.enable();
		btnOk.enable();
		btnCancel.enable();
		txtName.requestFocus();
		sended=false;
	}


	/////////////////
	// ハイスコア入力ストップ
	//
	public void StopEntry(){
		txtName.hide();
		btnOk.hide();
		btnCancel.hide();
	}


	public void susumu(){
		// Only cuts the current credit short; on the entry screen it does nothing.
		if(mode!=MODE_LIST)ctrEnd=0;
	}


	public void endEntry(){
		// Leaves for the title only after a successful send in list mode; otherwise the call has
		// no effect.
		if(mode==MODE_LIST && sended){
			StopEntry();
			Stop();
			main.startTitle();
		}
	}


	////////////////////
	// イベント処理
	//
	public boolean action(Event e,Object o){
		if(e.target instanceof Button){
			// While a send is in progress or finished the buttons are disabled, so further clicks
			// are swallowed here.
			if(!btnOk.isEnabled())return true;
			// The action argument is the pressed button's label; any button other than OK is
			// handled as Cancel.
			if(((String)o).equals(btnOk.getLabel())){
				strName=txtName.getText();
				// 名前のチェック
				int rtn=main.sl.checkName(strName);
				setMessage(rtn);
				// A negative result from checkName rejects the name; its message is already set
				// and the field keeps focus for another try.
				if(rtn<0){
					txtName.requestFocus();
					return true;
				}

				txtName.disable();
				btnOk.disable();
				btnCancel.disable();
				main.repaint();

				int intStage=main.stage;
				// A stage index at or past getSuuStage() is sent as 0.
				if(intStage>=main.stageData.getSuuStage())intStage=0;

				rtn=main.sl.AddScore(main.score,strName,intStage,main.cntContinue);
				setMessage(rtn);
				// On a transfer error the buttons are enabled again so the user can retry or
				// cancel.
				if(!main.sl.errorTrans(rtn)){
					// 送信完了
					sended=true;
				}else{
					btnOk.enable();
					btnCancel.enable();
					btnOk.requestFocus();
				}
			}else{
				StopEntry();
				Stop();
				main.startTitle();
			}
			return true;
		}
		// Events from anything but a button are returned unhandled.
		return false;
	}


	//////////////
	// エラーメッセージをセットする
	//
	private void setMessage(int errNo){
		// エラーメッセージ
		strNameIn=main.sl.getMessage2(errNo);
		// Each message is re-centred for its new width; the y positions set in StartEntry are
		// kept.
		nameX=(Sink.width-Sink.mediumFm.stringWidth(strNameIn))/2;

		// トランスメッセージ
		strRank=main.sl.getMessage1(errNo);
		rankX=(Sink.width-Sink.mediumFm.stringWidth(strRank))/2;
	}
}
