import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

/**
 * 画面構成データの読み取りおよび管理を行うクラス
 *
 */
class StageData {

	/**
	 * 画面枚数
	 */
	protected int suuStage;

	/**
	 * 画面構成データ
	 * [n][a][i]:n枚目の画面のaテーブルのi番目
	 */
	protected byte [][][] stageData;

	/**
	 * 画面サイズ(横幅)
	 */
	protected int width;

	/**
	 * 画面サイズ(縦幅)
	 */
	protected int height;

	/**
	 * キャラクタテーブル
	 * [n][i]:n枚目の画面のi番目
	 */
	protected byte [][] charNo;

	/**
	 * キャラクタX座標テーブル
	 * [n][i]:n枚目の画面のi番目
	 */
	protected byte [][] charX;

	/**
	 * キャラクタY座標テーブル
	 * [n][i]:n枚目の画面のi番目
	 */
	protected byte [][] charY;

	/**
	 * コンストラクタ
	 * @param stream 画面構成データストリーム
	 * @param width 横サイズ
	 * @param height 縦サイズ
	 * @throws IOException
	 */	
	public StageData(InputStream stream, int width, int height) throws IOException {
		this.width = width;
		this.height = height;

		StreamTokenizer st = new StreamTokenizer(stream);
		// Text from '#' to the end of a line is skipped, so the data file may carry notes between
		// numbers.
		st.commentChar('#');

		// Layout is: stage count, then per stage height*width cell values row by row, a character
		// count, and that many triples of number, x and y.
		st.nextToken(); // 画面枚数の取得
		suuStage = (int)st.nval;
		stageData = new byte[suuStage][][];
		charNo = new byte[suuStage][];
		charX = new byte[suuStage][];
		charY = new byte[suuStage][];

		// Each cell is read as a double and cast to byte, so values outside -128..127 wrap; 200
		// becomes -56.
		for(int n=0; n<suuStage; n++) {
			// Rows are the outer index, so a cell is stageData[n][y][x], not [x][y].
			stageData[n] = new byte[this.height][];
			for(int y=0; y<this.height; y++) {
				stageData[n][y] = new byte[this.width];
				for(int x=0; x<this.width; x++) {
					st.nextToken();
					stageData[n][y][x] = (byte)st.nval;
				}
			}
			// Once input runs out, nval keeps the last number read, so a short file repeats that
			// value instead of failing.
			st.nextToken(); // キャラが何人存在しているかの取得
			int i = (int)st.nval;
			charNo[n] = new byte[i];
			charX[n] = new byte[i];
			charY[n] = new byte[i];
			for(int j=0; j<i; j++) {
				st.nextToken();
				charNo[n][j] = (byte)st.nval;
				st.nextToken();
				charX[n][j] = (byte)st.nval;
				st.nextToken();
				charY[n][j] = (byte)st.nval;
			}
		}
	}

	/**
	 * 文字列取得
	 * 現在のデータを文字列に編集して返す
	 * @return 編集後の文字列
	 */
	public String toString() {
		int x,y,n,i;
		String str = new String();
		str += (suuStage + "\n");

		// Writes the layout the constructor reads, so the output can be parsed again with the same
		// width and height.
		for(n=0; n<suuStage; n++) {
			for(y=0; y<height; y++) {
				for(x=0; x<width; x++) {
					str += (" " + stageData[n][y][x]);
				}
				str += ("\n");
			}
			str += (charNo[n].length + "\n");
			for(i=0; i<charNo[n].length; i++) {
				str += (charNo[n][i] + " " + charX[n][i] + " " + charY[n][i] + "\n");
			}
		}

		return str;
	}

	/**
	 * 画面枚数取得
	 * @return 画面枚数
	 */
	public int getSuuStage() {
		return suuStage;
	}

	/**
	 * 画面構成取得
	 * @param n 画面番号
	 * @return stageData[n]の値
	 */
	public byte [][] getStage(int n) {
		// The argument is a stage index from 0 to getSuuStage()-1; out of range throws
		// ArrayIndexOutOfBoundsException.
		return stageData[n];
	}

	/**
	 * キャラクタテーブル取得
	 * @param n 画面番号
	 * @return charNo[n]の値
	 */
	public byte [] getCharNo(int n) {
		return charNo[n];
	}

	/**
	 * キャラクタX座標取得
	 * @param n 画面番号
	 * @return charX[n]の値
	 */
	public byte [] getCharX(int n) {
		return charX[n];
	}

	/**
	 * キャラクタY座標取得
	 * @param n 画面番号
	 * @return charY[n]の値
	 */
	public byte [] getCharY(int n) {
		return charY[n];
	}
}
