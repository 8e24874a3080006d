/*
 * A browser applet game in which the player clicks cells of a floor map and the characters
 * standing on them. A background thread runs run(), which steps a mode state machine each frame:
 * title, stage start, play, stage end, game over and ending. Each step updates Floor, CharManager,
 * Board and the message objects, draws everything into an offscreen image, and then copies that
 * image to the screen. The AWT event methods only record the mouse position, clicks and keys in
 * fields, and the loop reads them on its next frame. init() must build the components and read the
 * stage file before start() launches the loop, which loads images and creates the characters
 * before it shows the title.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;


/**
 * The applet is its own Runnable. start() hands it to a Thread, so run() becomes the frame loop
 * while the event callbacks on the AWT thread only set shared fields.
 */
public class Sink extends Applet implements Runnable {

	/**
	 * This is non-null while a loop thread exists. start() uses it to refuse a second thread, and
	 * stop() clears it so a later start() creates a fresh one.
	 */
	Thread animation = null;    // スレッド用のオブジェクト
	/**
	 * Created once by loadImages. Being non-null also makes later loadImages calls return at once,
	 * and run() waits on it and queries its error state.
	 */
	MediaTracker	mt = null;	// イメージ読みこみ状態チェック用

	//! ダブルバッファリングに使用する
	Graphics offscreen;
	/**
	 * paintOffscreen draws every mode's frame into offscreen, and paint only copies offImage, so
	 * the screen never shows a half-drawn frame. Its size is fixed from the applet bounds at init
	 * time.
	 */
	Image    offImage;
	
	
	/**
	 * Read from the "lang" parameter in init; a missing or non-numeric value gives 0.
	 */
	public int lang;	//	0=Japanese, 1=English
	
	int score;	//	現在のスコア
	int hi_score; 
	/**
	 * Set to 2 at every new game or continue. The stage bonus counts it as left+1. The loop ends
	 * the game only when it is below zero as charM.ctrPzan reaches zero, and paintLeft shows
	 * negative values as 0.
	 */
	int left;	//	残っている湧き位置
	int stage=0;	//	現在のステージ
	/**
	 * Starts at 1 per game and rises by one each time a stage is cleared, acting as the multiplier
	 * in the stage bonus.
	 */
	int stagePoint;	//	ステージ別ボーナス点
	int cntContinue;	//	コンティニュー回数
	/**
	 * The loop decrements it once per frame and switches mode on the first frame it goes below
	 * zero. Starting at MAX_CTRSTAGE (30), the switch happens on the 31st frame, about 1.55 s at
	 * the default 50 ms frame time.
	 */
	int ctrStage;	//	メッセージ表示の残りフレーム数
	static final int MAX_CTRSTAGE=30;	//	メッセージ表示のフレーム数
	/**
	 * Text positions computed once in init from the font metrics. yScore is the line height of
	 * bigFont, so the whole status line sits at that baseline.
	 */
	int xScore1,xScore2,xScore3,xScore4,yScore;
	int xLeft1,xLeft2,xStage1,xStage2;
	
	//
	//	ゲームモード
	//
	int mode=-1;
	/**
	 * MODE_READY is the only negative mode, and run() relies on mode<0 to tell that startTitle has
	 * not yet been called.
	 */
	static final int MODE_TITLE=0;
	static final int MODE_GAME=5;
	static final int MODE_ENDING=9;
	static final int MODE_READY=-1;
	static final int MODE_STAGE_START=10;	//	ステージ開始時のメッセージ
	static final int MODE_STAGE_END=11;		//	ステージ終了時のボーナスメッセージ
	static final int MODE_GAMEOVER=99;		//	ゲームオーバー
	
	/**
	 * paint shows loading text instead of the game until both flags are true.
	 */
	boolean loadedImage = false;	// イメージ読みこみフラグ
	boolean loadedSound = false;	// サウンド読みこみフラグ
	boolean flgLoadError = false;	// 読み込みエラーの有無
	
	//!	フォント

	static FontMetrics smallFm,mediumFm,bigFm,titleFm;

	/**
	 * These fonts are static and shared; their FontMetrics are taken in init and used to measure
	 * text for layout.
	 */
	static Font smallFont = new Font("Courier", Font.BOLD, 14);
	static Font mediumFont = new Font("Courier", Font.BOLD, 17);
	static Font bigFont = new Font("Courier", Font.BOLD, 20);
	static Font titleFont = new Font("Courier", Font.BOLD, 60);
	
	
	//!	流れるメッセージ用のバッファ
	private Board board;
	
	//!	メッセージ動作用オブジェクト
	private RittaiMoji rmMsg = new RittaiMoji();
	/**
	 * The bonus line shown together with rmMsg during MODE_STAGE_END.
	 */
	private Moji mojiBonus = new Moji();
	
	
	//	色の定義
	static Color col_darkGreen;
	static Color col_lightGreen;
	static Color col_darkRed;
	static Color col_lightRed;
	static Color col_darkBlue;
	static Color col_blue;
	static Color col_lightBlue;
	
	//	グラデーション
	static GradColor gcol_white;
	static GradColor gcol_red;
	static GradColor gcol_yuka2;
	
	/**
	 * In play modes only the band above floor.getLimitYfrom() is cleared with this colour each
	 * frame, and floor.paint draws the rest.
	 */
	static Color colBack = new Color(221,221,221);	//	バックの色


// ********************************************************************
// サウンド関連

	boolean soundOn = false;    // サウンド出力允可
	
	AudioClip seRakka = null;	//	アラーム
	AudioClip seAtack	= null;	//	アタック
	AudioClip seMiss = null;   	//	ミス

// ********************************************************************

	boolean pause = false;	//	ポーズ中か？
	
	/**
	 * The leading and trailing spaces pad the message text drawn by rmMsg and the status line.
	 */
	static final String strScore = "SCORE ";
	static final String strLeft = "LEFT ";
	static final String strStage = "STAGE ";
	static final String strReady = " READY ";
	static final String strClear = " CLEAR! ";
	static final String strAll = " ALL STAGE CLEAR! ";
	static final String strGameover = " GAME OVER ";
	static final String STR_BONUS = " BONUS ";
	
	static final String STR_HISCORE = "HI-SCORE ";
	static final String STR_PAUSE = " PAUSE ";
	
	static final String STR_SOUNDON = "Sound:on  ";
	static final String STR_SOUNDOFF = "Sound:off ";

	/**
	 * Target length of one loop frame, from the "wait" parameter. The default of 50 ms gives about
	 * 20 frames per second.
	 */
	long WAIT_TIME;  // フレームに費やす時間（ms）

	/**
	 * Each component is built in init with a reference back to this applet.
	 */
	Title title;
	Ending ending;
	Floor floor;
	CharManager charM;
	StageData stageData;
	ScoreList sl;


	//	いねむね１
	static final int KIND_NEMUNEMU1 = 0;
	static final int SUU_NEMUNEMU1 = 1;
	Char nemunemu1[] = new Char[SUU_NEMUNEMU1];
	Image nemunemu1Image[] = new Image[3];
	/**
	 * Its entries run from 0 to 2, matching the three images loaded into nemunemu1Image.
	 */
	int nemunemu1Table[] = { 0,1,2,1 };
	int nemunemu1Wait[] = { 2,2,2,2 };
	
	//	眠気眼モンスター
	static final int KIND_MONSTER1 = 1;
	/**
	 * Each monster kind has a fixed pool of 6 Char objects. setCharas fills the pool and registers
	 * it with charM under the kind number.
	 */
	static final int SUU_MONSTER1 = 6;
	Char monster1[] = new Char[SUU_MONSTER1];
	Image monster1Image[] = new Image[1];
	int monster1Table[] = { 0 };
	int monster1Wait[] = { 1 };
	
	//	鶴タイプ
	static final int KIND_MONSTER2 = 2;
	static final int SUU_MONSTER2 = 6;
	Char monster2[] = new Char[SUU_MONSTER2];
	/**
	 * Monsters 2 to 5 are built in setCharas with monster1Table and monster1Wait, whose single
	 * entry 0 fits their one-image arrays.
	 */
	Image monster2Image[] = new Image[1];
	
	//	枕タイプ
	static final int KIND_MONSTER3 = 3;
	static final int SUU_MONSTER3 = 6;
	Char monster3[] = new Char[SUU_MONSTER3];
	Image monster3Image[] = new Image[1];
	
	//	さかずきタイプ
	static final int KIND_MONSTER4 = 4;
	static final int SUU_MONSTER4 = 6;
	Char monster4[] = new Char[SUU_MONSTER4];
	Image monster4Image[] = new Image[1];
	
	//	おこりんぼタイプ
	static final int KIND_MONSTER5 = 5;
	static final int SUU_MONSTER5 = 6;
	Char monster5[] = new Char[SUU_MONSTER5];
	Image monster5Image[] = new Image[1];
	

	//	妖精（小人）
	ImageChar demoChar;
	/**
	 * The two images for demoChar, which setCharas creates but does not register with charM.
	 */
	Image demoImage[] = new Image[2];
	int demoTable[] = { 0,1 };
	int demoWait[] = { 4,4 };

// ********************************************************************

	static int width, height;  // キャンバスの幅と高さ

	// ******************************************************
	// Appletの初期化
	// ******************************************************
	public void init() {

		mode=MODE_READY;
		
		// Shows the loading note in the browser status line while init builds everything.
		showStatus("NOW LOADING ...");
		

		mode = MODE_READY;	//	準備中

		// サウンドクリア
		seRakka = null;
		seAtack = null;
		seMiss = null;

		score = 0;
		hi_score = 0;

		// キャンバスの幅、高さ取得
		width = this.bounds().width;
		height = this.bounds().height;

		//	ダズルバッファリングの準備
		offImage = createImage(width, height);
		// All frame drawing goes through this Graphics, so it must exist before the loop thread
		// paints.
		offscreen = offImage.getGraphics();

		//	フォントの準備
		smallFm = getFontMetrics(smallFont);
		mediumFm = getFontMetrics(mediumFont);
		bigFm = getFontMetrics(bigFont);
		titleFm = getFontMetrics(titleFont);
		
		// The score label starts 16 px from the left, and its value is drawn right after the
		// measured label width.
		xScore1=16;	//	スコア
		xScore2=xScore1+smallFm.stringWidth(strScore);
		
		// The hi-score and LEFT labels share the horizontal middle. They do not collide because
		// paintHiScore is called only on the title screen and paintLeft only in the other modes.
		xScore3=width>>1;	//	ハイスコア
		xScore4=xScore3+smallFm.stringWidth(STR_HISCORE);
		
		yScore=bigFm.getHeight();
		
		xLeft1=width>>1;
		xLeft2=xLeft1+smallFm.stringWidth(strLeft);
		
		// Room for two digits measured in bigFont plus a 16 px margin is kept at the right edge
		// for the stage number, and the STAGE label sits just left of it.
		xStage2=width-bigFm.stringWidth("00")-16;
		xStage1=xStage2-smallFm.stringWidth(strStage);
		
		//	色定義の準備
		col_darkGreen	= new Color(0,192,0);
		col_lightGreen	= new Color(192,255,192);
		col_darkRed	= new Color(192,0,0);
		col_lightRed= new Color(255,192,192);
		col_darkBlue= new Color(0,0,255);
		col_blue= new Color(96,96,255);
		col_lightBlue= new Color(192,192,255);
		
		//	各種グラデーションの準備
		gcol_white = new GradColor(true,true,true);
		gcol_white.setCols(75,75);
		
		gcol_red = new GradColor(true,false,false);
		gcol_red.setCols(75,75);

		gcol_yuka2 = new GradColor(true,true,false);
		gcol_yuka2.setCols(75,75);

// ********************************************************************

		title = new Title(this);
		ending = new Ending(this);
		floor = new Floor(this);
		charM = new CharManager(this);

		// ステージデータ読みこみ
		if (stageData == null) {
			// The file is read only while stageData is still null, so data already read is kept if
			// init runs again.
			readStage();
		}
	
		//	スコアリストの準備
		sl= new ScoreList(this);
		
		//	スタートメッセージのボードを生成
		board = new Board(6,3,Color.red,4);

		String param;
		param = getParameter("wait");
		
		try {
			// Integer.valueOf throws for a missing parameter (null) or non-numeric text, and the
			// catch then sets the 50 ms default.
			WAIT_TIME = (Integer.valueOf(param)).intValue();
		} catch (Exception e) {
			WAIT_TIME = 50;
		}
		
		param = getParameter("score");	//	エントリに必要なスコアを引き継ぎ
		try {
			// After game over, name entry starts only when the score is strictly above this value.
			// The default 0 lets any positive score qualify.
			ending.LIMIT_ENTRY_SCORE = Integer.valueOf(param).intValue();
		} catch (Exception e) {
			ending.LIMIT_ENTRY_SCORE = 0;
		}
		
		param = getParameter("lang");
		try {
			lang = (Integer.valueOf(param)).intValue();
		} catch (Exception e) {
			lang=0;	//	Japanese
		}
		
		// フォーカス要求
		this.requestFocus();

	}

	// ******************************************************
	// キャラの準備
	// ******************************************************
	private void setCharas() {

		// Called from run() only after the image tracker has finished, because every character is
		// constructed with its image array.
		for (int i = 0; i < SUU_MONSTER1; i++) {
			monster1[i] = new Monster1(monster1Image, monster1Table, monster1Wait, this);
		}
		charM.addItem(monster1, KIND_MONSTER1);	//	マネージャに追加

		for (int i = 0; i < SUU_MONSTER2; i++) {
			monster2[i] = new Monster2(monster2Image, monster1Table, monster1Wait, this);
		}
		charM.addItem(monster2, KIND_MONSTER2);	//	マネージャに追加

		for (int i = 0; i < SUU_MONSTER3; i++) {
			monster3[i] = new Monster3(monster3Image, monster1Table, monster1Wait, this);
		}
		charM.addItem(monster3, KIND_MONSTER3);	//	マネージャに追加

		for (int i = 0; i < SUU_MONSTER4; i++) {
			monster4[i] = new Monster4(monster4Image, monster1Table, monster1Wait, this);
		}
		charM.addItem(monster4, KIND_MONSTER4);	//	マネージャに追加

		for (int i = 0; i < SUU_MONSTER5; i++) {
			monster5[i] = new Monster5(monster5Image, monster1Table, monster1Wait, this);
		}
		charM.addItem(monster5, KIND_MONSTER5);	//	マネージャに追加

		for (int i = 0; i < SUU_NEMUNEMU1; i++) {
			nemunemu1[i] = new Nemunemu1(nemunemu1Image, nemunemu1Table, nemunemu1Wait, this);
		}
		charM.addItem(nemunemu1, KIND_NEMUNEMU1);	//	マネージャに追加

		// Created with the rest but kept outside charM, so it is not reset by charM.init or
		// stopped by charM.stopItems.
		demoChar = new ImageChar(demoImage, demoTable, demoWait, this);

	}
	// ******************************************************
	// 画像を読み込みます
	// ******************************************************
	public void loadImages() {

		// Returning here keeps the images from being requested and tracked twice.
		if (mt != null) {
			return;
		}

		mt = new MediaTracker(this);

		//	いねむねの読みこみ
		for (int i=0; i<3; i++) {
			nemunemu1Image[i] = getImage(getCodeBase(), "resource/nemunemu"+(i+1)+".gif");
			// Every image goes under tracker ID 0, so a single waitForID(0) in run() covers the
			// whole set.
			mt.addImage(nemunemu1Image[i], 0);
		}

		//	眠気まなこ
		monster1Image[0] = getImage(getCodeBase(), "resource/monstar01.gif");
		mt.addImage(monster1Image[0], 0);
		
		//	鶴タイプ
		monster2Image[0] = getImage(getCodeBase(), "resource/monstar02.gif");
		mt.addImage(monster2Image[0], 0);
		
		//	枕タイプ
		monster3Image[0] = getImage(getCodeBase(), "resource/monstar03.gif");
		mt.addImage(monster3Image[0], 0);
		
		//	さかずきタイプ
		monster4Image[0] = getImage(getCodeBase(), "resource/monstar04.gif");
		mt.addImage(monster4Image[0], 0);
		
		//	おこりんぼタイプ
		monster5Image[0] = getImage(getCodeBase(), "resource/monstar05.gif");
		mt.addImage(monster5Image[0], 0);
		
		//	妖精（小人）
		for (int i=0; i<2; i++) {
			demoImage[i] = getImage(getCodeBase(), "resource/kobito"+(i+1)+".gif");
			mt.addImage(demoImage[i], 0);
		}
		
	}

	// ステージファイル読み込み
	public void readStage() {
		try {//URLを生成する
			// stage1.txt is read relative to the code base. Any failure (URL, stream or StageData
			// parsing) is printed and leaves stageData null, which stops run() from starting the
			// title.
			URL url = new URL(getCodeBase(), "stage1.txt");//urlからストリームを読み込む
			InputStream in = url.openStream();//StageDataにする
			stageData = new StageData(in,Floor.SUU_MASX,Floor.SUU_MASY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// タイトルへ
	public void startTitle() {
		// Uses stage 0 of the data as the title backdrop. It leaves the stage field untouched, so
		// getContinue still sees the stage where the last game ended.
		charM.stopItems();	//	キャラクタ停止
		floor.init(stageData.getStage(0));	//	マップデータ取得
		charM.init(stageData.getCharNo(0), stageData.getCharX(0), stageData.getCharY(0));
		title.Start();
		
		mode = MODE_TITLE;	//	モードをセット

	}

	// ゲーム開始
	public void startGame() {

		// フォーカス要求
		this.requestFocus();
		
		// Play starts at stage 1 because stage 0 is the title map.
		stage=1;	//	0:タイトルとして使う
		cntContinue=0;
		startGameSub();

	}

	// ゲーム開始
	public void continueGame() {
		// Unlike startGame, stage is kept, so the player resumes at the stage where the last game
		// ended, with score and left reset by startGameSub.
		cntContinue++;
		startGameSub();
	}
	

	/**
	 * startStage runs before initKey, so the new stage begins with every key flag cleared and a
	 * key held on the title has no effect.
	 */
	private void startGameSub() {

		score = 0;
		left = 2;
		stagePoint=1;

		pause = false;

		startStage();

		initKey();	//	キー操作の初期化
		
	}
	
	public void endGame() {

		// Switches the loop and paintOffscreen to the ending screen and clears any pending click
		// so it cannot reach the ending.
		mode=MODE_ENDING;
		ending.Start();
		
		initMouse();	//	マウス操作の初期化
		
	}


	//	ステージ開始
	public void startStage() {

		// Called at game start, after a lost life while left is zero or more, and after a cleared
		// stage. It rebuilds the map and characters from the data for the current stage, so a
		// retry restarts the stage in full.
		charM.stopItems();	//	キャラクタ停止

		floor.init(stageData.getStage(stage));
		
		initMouse();	//	マウス操作の初期化
		// initMouse has just set the position to (-1,-1), so the cursor starts there until the
		// mouse moves.
		floor.setCursor(mouseX,mouseY);	//	ゲーム開始時のマウスの位置

		charM.init(stageData.getCharNo(stage), stageData.getCharX(stage), stageData.getCharY(stage));

		ctrStage = MAX_CTRSTAGE;
		
		mode = MODE_STAGE_START;


		//	おまじないメッセージ
		rmMsg.init(strReady, Color.pink, bigFont, bigFm, width, height, 1,1);
		// The board is sized to the READY text bounds so it frames exactly that message.
		board.init(rmMsg.getX(), rmMsg.getY(), rmMsg.getWidth(), rmMsg.getHeight());
	
		board.setStart(0);		//	ウェイトなしに設定
		
		board.setKiten(0,0,true);	//	始点のセッティング(X,Y,中心?)

		board.start();		//	セットした条件でスタート

	}

	//	ステージ終了時
	public void endStage() {

		mode = MODE_STAGE_END;
		
		// おまじないメッセージ
		if (stage < stageData.getSuuStage() - 1) {
			rmMsg.init(strClear, Color.pink, bigFont, bigFm, width, height, 1,1);
			ctrStage= MAX_CTRSTAGE;
		} else {
			rmMsg.init(strAll, Color.pink, bigFont, bigFm, width, height, 1,1);
			ctrStage= MAX_CTRSTAGE*2;	//	次のステージは無いので倍の時間見せる
		}
		
		//	ステージボーナス
		int bonus = (left + 1) * stagePoint * 500;
		score += bonus;
		String bonusMsg = STR_BONUS + bonus +" ";
		mojiBonus.init(bonusMsg, Color.white, mediumFont, mediumFm, width, height);

		mojiBonus.setY((height+mojiBonus.getHeight())/2);
		int wMsg1 = rmMsg.getWidth();
		int wMsg2 = mojiBonus.getWidth();
		if(wMsg1>wMsg2){
			// The board takes the wider of the two messages and twice the rmMsg height so it
			// covers both lines. Only its x comes from whichever message is wider.
			board.init(rmMsg.getX(), rmMsg.getY(), wMsg1, rmMsg.getHeight()*2);
		}else{
			board.init(mojiBonus.getX(), rmMsg.getY(), wMsg2,rmMsg.getHeight()*2);
		}
		
		board.setStart(0);		//	ウェイトなしに設定
		board.setKiten(0,0,true);	//	始点のセッティング(X,Y,中心?)
		board.start();		//	セットした条件でスタート

		// ハイスコアの更新
		if (score > hi_score)	hi_score = score;
		
	}

	// ゲームオーバー
	public void gameOver() {

		mode = MODE_GAMEOVER;
		// The game-over scene stays on screen for these frames before the loop moves to name entry
		// or the title.
		ctrStage= MAX_CTRSTAGE;

		rmMsg.init(strGameover, Color.pink, bigFont, bigFm, width, height, 1,1);
		board.init(rmMsg.getX(), rmMsg.getY(), rmMsg.getWidth(), rmMsg.getHeight());
	
		board.setStart(0);		//	ウェイトなしに設定
		board.setKiten(0,0,true);	//	始点のセッティング(X,Y,中心?)
		board.start();		//	セットした条件でスタート

		// ハイスコアの更新
		if (score > hi_score)	hi_score = score;
	}


	// サウンドを読みこみます
	public void loadSound() {


	}


	public boolean mouseMove( Event evt, int x, int y ){
		
		// Only stores the position; the loop passes it to floor.setCursor on its next play frame.
		this.mouseX=x; this.mouseY=y;
		
		return true ;
		
	}
	
	public boolean mouseDrag( Event evt, int x, int y )
	{
		// Dragging is treated as moving, so the cursor follows the mouse while a button is held.
		return mouseMove( evt, x, y ) ;
	}

	/**
	 * Only one pending click is kept. Two clicks within one frame collapse to the last position,
	 * and the loop clears the flag once it has acted on it.
	 */
	private boolean flgClick=false;
	private int clickX,clickY;	//	クリックされた位置

	//	クリック処理
	public boolean mouseDown(Event e, int x, int y) {

		// While paused, clicks are neither recorded nor consumed, so none is left waiting when
		// play resumes.
		if( pause )	return false;

		flgClick=true;
		clickX=x; clickY=y;

		return true ;

	}

	//	ボタンアップ
	public boolean mouseUp(Event e, int x, int y){
		
		return false ;
		
	}
	
	//	マウスの座標と初期化
	private int mouseX;
	private int mouseY;
	/**
	 * Clears the pending click and parks the cursor at (-1,-1). It is called on every stage start,
	 * at the ending, and when a stage message ends, so clicks made during messages are dropped.
	 */
	public void initMouse(){
		flgClick=false;
		mouseX=-1;
		mouseY=-1;
	}

// ***********************************************
// キー操作　関連の処理　ここから
// ***********************************************

	static final int SUU_KEY = 20;
	/**
	 * Key states from the previous frame. Comparing them with the current flags makes an action
	 * fire once, on the frame the key is released.
	 */
	boolean svKeyPause, svKeySound;
	
	//	キーイベント
	public boolean keyDown(Event e, int key) {

		//	ゲームオーバー・エンディング時は操作しない
		if (mode == MODE_ENDING || mode == MODE_GAMEOVER)
			return false;
		// During ending and game over the events are not consumed and the key flags are left as
		// they were.
		keyboardEvent(e.key, true);	//	キーが押された
		return true;

	}
	//	キーを離す
	public boolean keyUp(Event e, int key) {

		//	ゲームオーバー・エンディング時は操作しない
		if (mode == MODE_ENDING || mode == MODE_GAMEOVER)
			return false;
		keyboardEvent(e.key, false);	//	キーが離された
		return true;

	}

	/**
	 * keyboardEvent writes only slots 0 to 3 (E, C, S, P), so the remaining slots stay false.
	 */
	boolean key[] = new boolean[SUU_KEY];	//	キーが押されたかを保持
	
	protected void initKey() {
		
		for (int i = 0; i < SUU_KEY; i++) {
			key[i] = false;
		}
		svKeyPause = false;	//	ポーズ
		svKeySound = false;	//	サウンド
	}
	
	//	キーイベントの処理
	protected void keyboardEvent(int code, boolean flgDown) {

		// Upper- and lower-case codes of a letter share one slot, and every other key is ignored.
		switch (code) {
		case 69:	//	E
		case 101:	//	e
			key[0] = flgDown; 
			break;
		case 67:	//	C
		case 99:	//	c
			key[1] = flgDown;
			break;
		case 83:	//	S
		case 115:	//	s
			key[2] = flgDown;
			break;
		case 80:	//	P
		case 112:	//	p
			key[3] = flgDown;
			break;
		
		}
		
	}

	//	キーボード・パッド処理
	protected void handleKeyboard() {
		
		// 効果音の切り替え（常にオフになる）
		if (!key[2] && svKeySound) {
			soundOn = true;

			if (soundOn) {
				soundOn = false;	//	実際に鳴らない
				soundStop();
			} else
				soundOn = true;
		}	
		// Saved after the check, so holding S triggers the branch above only once, when S is
		// released.
		svKeySound = key[2];
		
		

		switch (mode) {
		//	ゲーム中
			case MODE_GAME:

				//	ポーズ中のEキーでメニュー画面へ
				if (key[0] && pause) {
					// Clears the pause before leaving for the title, so a later game does not
					// start paused.
					pause = false;
					startTitle();
					return;
				}

				// ポーズ
				if (!key[3] && svKeyPause) {
					// P toggles the pause on release. Entering pause loads the PAUSE text into
					// rmMsg, which the play branch of paintOffscreen draws over a blue box.
					if (pause) {
						pause = false;
					} else {
						pause = true;
						rmMsg.init(STR_PAUSE, Color.cyan, bigFont, bigFm, width, height, 1,1);
					}
				}
				svKeyPause = key[3];

				break;
		}

		
	}

// ***********************************************
// キー操作　関連の処理　ここまで
// ***********************************************

	// エンディングのボタン判別用
	public boolean action(Event evt, Object arg) {

		//	ゲームオーバー・エンディング時のみ処理
		if (mode == MODE_ENDING || mode == MODE_GAMEOVER)	{
			// In these two modes button events go to the ending screen, whose return value is
			// passed back to AWT.
			return ending.action(evt, arg);
		}

		return false;
	}


	// ******************************************************
	// update
	// ******************************************************
	public void update(Graphics g) {
		// Calls paint directly instead of the default update, which clears the background first
		// and would make each frame flicker.
		paint(g);
	}

	// ******************************************************
	// paint
	// ******************************************************
	public void paint(Graphics g) {

		// サウンドの読みこみが終了したか
		// 画像の読みこみが終了したか
		if (!loadedSound || !loadedImage) {
			// Shows the sound step first, and once loadedSound is set adds "Ok" and the image
			// step.
			g.setColor(Color.black);
			g.drawString("Loading... Sound data", 20, 20);
			if (!loadedSound)
				return;
			g.drawString("Ok", 20, 40);
			g.drawString("Loading... Image data", 20, 60);
			return;
		}

		// 画像読みこみ失敗
		if (this.flgLoadError) {
			g.setColor(Color.black);
			g.drawString("Load Error", 20, 120);
			return;
		}

		// The whole visible frame is this one copy of the offscreen image.
		g.drawImage(offImage, 0, 0,this);

	}

	//	オフスクリーンに書く
	private void paintOffscreen() {

		// Called once per loop frame, after that frame's state changes, so the picture always
		// matches the current mode.
		switch (mode) {
			case MODE_READY:
				break;

			case MODE_TITLE ://タイトル
				offscreen.setColor(colBack);
				offscreen.fillRect(0, 0, width, height);
				offscreen.setColor(Color.gray); 
				offscreen.drawRect(0, 0, width, height);
				offscreen.setColor(Color.white); 
				offscreen.drawRect(-1, -1, width, height);


				charM.paint(offscreen);	//	キャラを表示

				// The title object's return value decides whether the score and hi-score lines are
				// drawn on this frame.
				if(title.Paint(offscreen, getContinue()) ){
					PaintScore();	//	スコアを表示
					paintHiScore();	//	ハイ・スコアを表示
				}
				
				offscreen.setColor(Color.gray); 
				offscreen.setFont(smallFont);
				
				//	サウンドのオンオフを表示
				if(soundOn){
					offscreen.drawString(STR_SOUNDON, width-smallFm.stringWidth(STR_SOUNDON), height-4);
				}else{
					offscreen.drawString(STR_SOUNDOFF, width-smallFm.stringWidth(STR_SOUNDOFF), height-4);
				}

				break;
				
			case MODE_ENDING:
				// ******************
				//	エンド画面
				// ******************
				ending.paint(offscreen);

				break;
				
			// Until ctrStage goes negative the last map stays visible with the GAME OVER board.
			// After that the loop either starts name entry, which this branch then draws, or
			// changes mode to the title.
			case MODE_GAMEOVER:
				//	エンドメッセージ
				if(ctrStage < 0){
					// ******************
					//	エンド画面
					// ******************
					ending.paint(offscreen);

				}else{
					offscreen.setColor(colBack);
					offscreen.fillRect(0,0,width,floor.getLimitYfrom());
					floor.paint(offscreen);
					charM.paint(offscreen);
					board.paint(offscreen);
					rmMsg.paint(offscreen);

					PaintScore();	//	スコアを表示
					paintLeft();	//	あと（残っている穴）
					
				
				}
				break;
				
			case MODE_STAGE_START://	ステージスタート
				offscreen.setColor(colBack);
				offscreen.fillRect(0,0,width,floor.getLimitYfrom());
				floor.paint(offscreen);
				charM.paint(offscreen);	//	キャラを表示
				board.paint(offscreen);
				rmMsg.paint(offscreen);
				
				PaintScore();	//	スコアを表示
				paintLeft();	//	あと（残っている穴）
				break;
				
			case MODE_STAGE_END:	//	クリア表示
				offscreen.setColor(colBack);
				offscreen.fillRect(0,0,width,floor.getLimitYfrom());
				floor.paint(offscreen);
				charM.paint(offscreen);	//	キャラを表示
				board.paint(offscreen);
				rmMsg.paint(offscreen);
				mojiBonus.paint(offscreen);
				
				PaintScore();	//	スコアを表示
				paintLeft();	//	あと（残っている穴）
				break;
				
			case MODE_GAME ://ゲーム画面描く
				offscreen.setColor(colBack);
				offscreen.fillRect(0,0,width,floor.getLimitYfrom());
				floor.paint(offscreen);
				charM.paint(offscreen);	//	キャラを表示

				PaintScore();	//	スコアを表示
				paintLeft();	//	あと（残っている穴）
				
				//	ポーズ時は文字表示
				if(pause==true){
					// The blue box is filled at the rmMsg bounds so the PAUSE text stands out over
					// the map.
					offscreen.setColor(Color.blue);
					offscreen.fillRect(rmMsg.getX(), rmMsg.getY(), rmMsg.getWidth(), rmMsg.getHeight());
					rmMsg.paint(offscreen);
				}

				break;
				
			default :
				break;
		}

	}

	//	スコアを表示
	public void PaintScore() {

		// Each value is drawn in the large blue font, with a leading space, next to its small dark
		// green label.
		offscreen.setColor(col_darkGreen);
		offscreen.setFont(smallFont);
		offscreen.drawString(strScore, xScore1, yScore);
		
		offscreen.setColor(Color.blue);
		offscreen.setFont(bigFont);		
		offscreen.drawString(" "+score, xScore2, yScore);
	}

	//	ハイ・スコア表示
	public void paintHiScore() {
		
		offscreen.setColor(col_darkGreen);
		offscreen.setFont(smallFont);
		offscreen.drawString(STR_HISCORE, xScore3, yScore);
		
		offscreen.setColor(Color.blue);
		offscreen.setFont(bigFont);		
		offscreen.drawString(" "+hi_score, xScore4, yScore);
	}
	
	//	あと（残っている穴）
	private void paintLeft() {
		offscreen.setColor(col_darkGreen);
		offscreen.setFont(smallFont);
		offscreen.drawString(strLeft, xLeft1, yScore);
		offscreen.drawString(strStage, xStage1, yScore);

		offscreen.setColor(Color.blue);
		offscreen.setFont(bigFont);
		// A negative left value is shown as 0.
		int paintLeft = left;
		if (paintLeft < 0)
			paintLeft = 0;
		offscreen.drawString(" "+paintLeft, xLeft2, yScore);
		offscreen.drawString(" "+stage, xStage2, yScore);

	}

	//	表示の開始
	public void repaint() {

		// Draws at once on the calling thread through getGraphics instead of scheduling a repaint.
		// It returns without drawing when the applet is not displayable, has no Graphics, or has
		// zero size, and it disposes of the Graphics each time.
		if ( !isDisplayable())	return;	//	パネルがない
		Graphics g = getGraphics();
		if ( g == null)	return;	//	描く場所ナイ
		Dimension d = size();
		if ( d.width == 0 || d.height == 0 )	return;	//	画面に何もナイ
		
		//	変更分があれば描き直し
		update(g);
		g.dispose();

	}

	// ******************************************************
	// スレッドを開始します
	// ******************************************************
	int svMode=-2;
	/**
	 * Loads resources on the first run, then loops forever. Each pass handles keys, advances the
	 * current mode, paints offscreen, shows the frame, and sleeps for the rest of WAIT_TIME.
	 */
	public void run() {

		long st, wt;

		// The first repaint shows the loading text before any resource work starts.
		repaint();

		// サウンドの読みこみ
		if (loadedSound == false) {
			loadSound();
			loadedSound = true;	//	loadSound()で完了とする
			repaint();
		}

		// 画像の読みこみ
		if (loadedImage == false) {
			loadImages();

			try {
				// Blocks until every image under ID 0 has finished loading or failed. An interrupt
				// is only printed, and loading is then treated as done.
				mt.waitForID(0);
			} catch (InterruptedException e) {
				System.out.println("Sink: Load Image Error ");
			}

			loadedImage = true;

			repaint();
			
			//	画像読み込み後にキャラを生成
			setCharas();

		}
		// This check runs after waitForID has returned. loadImages tracks every image under ID 0,
		// so it reports a failure of any of them; a stage file that could not be read is one too.
		// paint() then shows the error instead of the offscreen image.
		flgLoadError=mt.isErrorID(0) || stageData==null;	// 読みこみエラーの有無

		// If stageData is null the mode stays READY, which both the loop and paintOffscreen skip,
		// so only the error text from paint is shown.
		if(mode<0 && stageData!=null)startTitle();

		while (true) {

			// The frame start time, used at the end of the pass to work out how long to sleep.
			st = (new Date()).getTime();	//スレッド開始

			//	キーボードやパッドの監視
			handleKeyboard();

			
			switch (mode) {
				//	ゲームモードの切り替え
				case MODE_TITLE ://タイトル
			

					//	キャラを動かす
					charM.update();

					// When no continue is possible any click starts a new game. Otherwise
					// title.Update judges the cursor and click: 1 starts from the beginning and 2
					// continues.
					if (flgClick && getContinue()==false) {
						startGame();
					}else{

						switch (title.Update(mouseX, mouseY, flgClick)) {
						case 1:	
							//	始めから
							startGame();
							break;
						case 2:
							//	コンティニュー
							continueGame();
							break;
						}

					}
					// The click is cleared on every title frame whether or not it was used, so it
					// cannot carry over into the game.
					flgClick=false;
					break;
					
				case MODE_GAMEOVER	://	エンディング
					
					//	ゲームオーバーメッセージ表示
					board.update();
					
					if(ctrStage < 0){
						// ++++++++++++++++++++
						//	エンディングの処理
						// ++++++++++++++++++++
						ending.Update();
						if (flgClick){
							ending.endEntry();
							flgClick=false;
						}
					}else{

						ctrStage--;
						if(ctrStage < 0){
							// At the end of the game-over scene the score must be strictly above
							// the entry limit to reach name entry; otherwise the title returns
							// with the click cleared.
							if(score > ending.LIMIT_ENTRY_SCORE){
								//	スコア入力画面へ
								ending.StartEntry();
							}else {
								startTitle();
								flgClick=false;
							}
						}
					}
					break;
					
				case MODE_STAGE_START	://	
						ctrStage--;
						board.update();
						if(ctrStage < 0){
							// ++++++++++++++++++++
							//	ゲーム画面
							// ++++++++++++++++++++
							mode=MODE_GAME;		//	スタート

							// Clears any click made during the READY message, so the first play
							// frame does not attack.
							initMouse();	//	マウス操作の初期化
						}
					break;
					
				case MODE_STAGE_END	://	クリア表示
						ctrStage--;
						board.update();
						if(ctrStage < 0){
							//	レベルアップ
							// ++++++++++++++++
							//	次のステージ開始
							// ++++++++++++++++
							stage++;
							stagePoint++;
          		          	if(stage < stageData.getSuuStage()) {
								// ++++++++++++++++
								//	次のステージ開始
								// ++++++++++++++++
								startStage();
          		          	}else {	
								// **************************
								//	次のステージがない＝エンディング
								// **************************
								this.endGame();
          		          	}
							
						}
					break;
					
				case MODE_GAME://	ゲーム画面

					//	ポーズ中動作停止
					if(pause==true){

						// While paused only the board animates; the floor and characters are
						// frozen.
						board.update();

					}else{
						// ************************************
						//	カーソルの位置アップデート
						// ************************************
						floor.setCursor(mouseX, mouseY);

						// ************************************
						//	マップ攻撃
						// ************************************
						if (flgClick)
						{
							// One click hits both the map cell and any characters at the same
							// point, in this order.
							floor.masAtack(clickX,clickY);	//	マップ（セル）だけ攻撃
							charM.atack(clickX,clickY);		//	妖精と敵には攻撃
	
							flgClick=false;	//	処理終了 
						}

						//	動かす必要のあるものを動かす
						floor.update();
						
						// While characters are falling, the break below skips the life and clear
						// checks, but the frame is still painted.
						charM.update();

						// 落下中は判定しない
						if (charM.getRakkachuu())	break;

						// ************************************
						//	ライフ判定
						// ************************************
						if (charM.ctrPzan == 0) {
							// When charM.ctrPzan reaches zero, the stage restarts while left is
							// zero or more and the game ends once it is negative. This check takes
							// priority over the clear check on ctrZan.
							if(this.left < 0){
								// **************************
								//	ゲームオーバー
								// **************************
								gameOver();

							}else{
								// ++++++++++++++++
								//	ステージスタート
								// ++++++++++++++++
								startStage();
							}
						}else

						// ++++++++++++++++++++++++++++++++++++
						//	ノルマの穴がなくなったチェック
						// ++++++++++++++++++++++++++++++++++++
						if (charM.ctrZan == 0) {
							// ******************************
							// ボーナス点表示
							// ******************************
							endStage();

						}
					}

					break;
				case MODE_ENDING ://	エンディング

					// ++++++++++++++++++++
					//	エンディングの処理
					// ++++++++++++++++++++
					ending.Update();
					if (flgClick){
						// In the ending a click calls susumu and then endEntry, and the click is
						// cleared.
						ending.susumu();
						ending.endEntry();
						flgClick=false;
					}
					break;

				case MODE_READY ://	ロード中
				default ://	

					break;
			}	//	end swich(mode)

			// The frame is drawn and shown right away, because repaint here paints on this thread.
			paintOffscreen();
			repaint();
			Thread.currentThread().yield();
		

			// With WAIT_TIME 50 and 12 ms of work the thread sleeps 38 ms. When the work takes
			// longer than 50 ms the sleep is clamped to 0.
			wt = WAIT_TIME - ((new Date()).getTime() - st);


			try {
				Thread.sleep(wt<0? 0:wt);
			} catch (Exception e) {
				System.out.println("Sink: Thread Sleep Error ");
			}

		}

	}


	//		コンティニュー状態か、を返す
	private boolean getContinue(){
		// With getSuuStage() equal to 5, this is true for stages 2 to 4. A game that ended on
		// stage 1, or one that reached the ending (stage 5), offers no continue.
		return stage>1 && stage<stageData.getSuuStage();
	}

	// ******************************************************
	// アプリの開始イベント
	// ******************************************************
	public void start() {
		// Avoids a second loop thread when the browser calls start again without an intervening
		// stop.
		if (animation != null)
			return;// スレッドの生成
		
		animation = new Thread(this);
		if (animation != null)
			animation.start();
		else
			System.out.println("Out of memory error");
	}

	// ******************************************************
	// アプリの停止イベント
	// ******************************************************
	public void stop() {
		if (animation != null) {
			// Ends the loop thread and clears the reference, so the next start() creates a new
			// thread.
			animation.stop();
			animation = null;
		}
	}

	// ******************************************************
	// サウンドを再生します
	// ******************************************************
	public void soundPlay(int soundNo) {
		// Nothing plays while soundOn is false. The numbers 0, 1 and 2 select seRakka, seAtack and
		// seMiss, and any other number does nothing.
		if (!this.soundOn)
			return;	//	何もしない
		
		switch (soundNo) {
			// ************************************************
		case 0 :
			if (seRakka != null)
				seRakka.play();
			break;
			// ************************************************
		case 1 :
			if (seAtack != null)
				seAtack.play();
			break;
			// ************************************************
		case 2 :
			if (seMiss != null)
				seMiss.play();
			break;
			// ************************************************

		default :
			break;
		}
	}

	// ******************************************************
	// サウンドを中止します
	// ******************************************************
	public void soundStop() {
	
		// Stops each clip that has been set, skipping null ones.
		if (seRakka != null)
			seRakka.stop();
		if (seAtack != null)
			seAtack.stop();
		if (seMiss != null)
			seMiss.stop();
	
	}
}
