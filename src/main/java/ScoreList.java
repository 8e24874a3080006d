/*
 * Validates a player's name, sends a score to a server script located relative to the applet's
 * code base, and turns the outcome into a message code plus two lines of display text. A caller
 * runs checkName first, then AddScore, which stores the server's rank in the shared rank field.
 * getMessage1 and getMessage2 map any code to a first and second line, and getMessage1 reads rank
 * for the prize text. Codes above zero are results or the waiting state; codes below zero are
 * errors.
 */
import java.applet.Applet;
import java.io.DataInputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class ScoreList {
    public boolean enabled;  // use or not
    
    private final static int MSGNO_OK = 1;  // Get prize
    private final static int MSGNO_OUT = 3;  // Have no prize
    private final static int MSGNO_WAIT = 2;  // Waiting for transmitting result 
    private final static int MSGNO_NOTBEST = 4;  // not the player's best score

    private final static int MSGNO_OVER = -1; // too long name
    private final static int MSGNO_ANY = -2;  // disallowed name
    private final static int MSGNO_SEND = -3;  // transmitting error
    private final static int MSGNO_ZERO = -4;
    private final static int MSGNO_TIMEOUT = -5;
    
    private final static String STR_OK = "You are the ";
    private final static String STR_OK2 = " prize!";
    private final static String STR_OUT = "Sorry, You didn't win a prize.";
    private final static String STR_NOTBEST = "Sorry, It isn't your best score.";
    private final static String STR_CLICK = "Click to return";
    private final static String STR_WAIT = "Please wait...";

    private final static String STR_BADNAME1 = "Make it less than ";
    private final static String STR_BADNAME2 = " characters.";
    private final static String STR_BADNAME3 =
					 "The characters which you can input are";
    private final static String STR_BADNAME4 =
					 "a-z or A-Z or 0-9 or blank or hyphen.";
    private final static String STR_BADNAME5 = "Please input your name.";

    private final static String STR_SENDERR1 = "Data transmitting error";
    private final static String STR_SENDERR2 = "Please try it one more time.";
    private final static String STR_SENDERR3 = "It's time out.";
    
    private final static String CGI_SCORE = "cgi/addScoreSK.cgi";

    /**
     * Ranks above this count as no prize; it is also the starting value of rank.
     */
    private final static int SC_SUU = 300;
    private final static int NAME_LEN = 16;

    /**
     * Indexed by main.lang to fill the lang query parameter, so main.lang must be 0 or 1.
     */
    private String[] LANG = { "", "e" };

    /**
     * Overwritten only when AddScore parses a server reply, and read by getMessage1 for the prize
     * line.
     */
    protected int rank = SC_SUU;
    private Sink main;

    ScoreList(Applet app) {
    	// The applet passed in must be a Sink or this cast throws.
    	main = (Sink)app;
    }

    /**
     * Only 1, 2 and 3 get special suffixes, so 11 gives " 11th" and 22 gives " 22th"; the result
     * always starts with a space.
     */
    protected static String GetRankLayout(int rank) {
	String str;
	switch(rank) {
	case 1:
	    str = " " + Integer.toString(rank) + "st";
	    break;
	case 2:
	    str = " " + Integer.toString(rank) + "nd";
	    break;
	case 3:
	    str = " " + Integer.toString(rank) + "rd";
	    break;
	default:
	    str = " " + Integer.toString(rank) + "th";
	    break;
	}
	return str;
    }
    
    /**
     * Encodes one character at a time with the platform default charset, so "A b" becomes "A+b";
     * encoded backslash and question mark are swapped for fixed two-byte escapes.
     */
    public String encode2(String msg) {
        String tmp = "";
        String tmp2;
 
        for(int i = 0; i < msg.length(); i++) {
            tmp2 = URLEncoder.encode(msg.substring(i, i + 1));
            if(tmp2.equals("%5C")) {
                tmp2 = "%81%95";
            }
            if(tmp2.equals("%3F")) {
                tmp2 = "%81%60";
            }
            tmp = tmp + tmp2;
        }
            
        return tmp;
    }

    public int checkName(String name) {
	// A valid name returns the same code used while sending.
	int rc = MSGNO_WAIT;
	char[] nameCh = new char[NAME_LEN];
	String str;
	
	str = name.trim();
	
	// Length is measured after trimming, so a 17-character name with spaces around it is still too
	// long.
	if(str.length() > NAME_LEN) { rc = MSGNO_OVER; }
	else if(str.length() == 0) rc = MSGNO_ZERO;
	else {
	    str.getChars(0, str.length(), nameCh, 0);
	    for(int i = 0; i < str.length(); i++) {
		// Besides the listed ASCII set, characters at or above 0x100 are accepted only when
		// main.lang is 0.
		if( !((nameCh[i] >= 'a' && nameCh[i] <= 'z') ||
		      (nameCh[i] >= 'A' && nameCh[i] <= 'Z') || 
		      (nameCh[i] >= '0' && nameCh[i] <= '9') || 
		      (nameCh[i] == ' ') || (nameCh[i] == '-') || 
		      (main.lang==0 && nameCh[i]>=0x100) )) {
		    rc = MSGNO_ANY;
		    break;
		}
	    }
	}
	return rc;
    }

    /**
     * Second display line; an unknown code yields an empty string.
     */
    public String getMessage2(int rc) {
	String msg = "";

	switch(rc) {
	case MSGNO_OK:
	case MSGNO_OUT:
	case MSGNO_NOTBEST:
	    msg = STR_CLICK;
	    break;
	case MSGNO_WAIT:  // WAIT FOR TRANSMIT
	    msg = STR_WAIT;
	    break;
	case MSGNO_OVER:  // OVER NAME LENGTH
	    msg = STR_BADNAME1 + NAME_LEN + STR_BADNAME2;
	    break;
	case MSGNO_ANY:  // ANY CHARA IN NAME
	    msg = STR_BADNAME4;
	    break;
	case MSGNO_SEND:  // TRANSMIT ERROR
	    msg = STR_SENDERR2;
	    break;
	case MSGNO_ZERO:
	    msg = STR_BADNAME5;
	    break;
	// A timeout shows the same retry text as a send error.
	case MSGNO_TIMEOUT:
	    msg = STR_SENDERR2;
	    break;
	}
	    
	return msg;        
    }

    public String getMessage1(int rc) {
	String msg = "";

	switch(rc) {
	case MSGNO_OK:
	    // For rank 2 this yields "You are the  2nd prize!" with a double space, because both
	    // pieces carry one.
	    msg = STR_OK + GetRankLayout(rank) + STR_OK2;
	    break;
	case MSGNO_OUT:
	    msg = STR_OUT;
	    break;
	case MSGNO_NOTBEST:
	    msg = STR_NOTBEST;
	    break;
	case MSGNO_WAIT:  // WAIT FOR TRANSMIT
	    msg = "";
	    break;
	case MSGNO_OVER:
	case MSGNO_ZERO:
	    msg = "";
	    break;
	case MSGNO_SEND:
	    msg = STR_SENDERR1;
	    break;
	case MSGNO_ANY:
	    msg = STR_BADNAME3;
	    break;
	case MSGNO_TIMEOUT:
	    msg = STR_SENDERR3;
	    break;
	}

	return msg;
    }

    public String getWaitMsg2() {
	return getMessage2(MSGNO_WAIT);
    }
    
    public String getWaitMsg1() {
	return getMessage1(MSGNO_WAIT);
    }

    public int AddScore(int score, String player, int stage, int cont) {

	DataInputStream din;
	int rtn = MSGNO_WAIT;
	
	main.showStatus("NOW SENDING ...");

	// Names longer than NAME_LEN once trimmed are cut rather than rejected here, so checkName
	// should run first to report the length error.
	player = player.trim();
	if(player.length() > NAME_LEN) {
	    player = player.substring(0, NAME_LEN);
	}

	try {
	    URLConnection con;
	
	    // All values go in a GET query string; only the name needs encoding.
	    String args = "mode=mykl1369"
		+ "&score=" + String.valueOf(score)
		+ "&stage=" + String.valueOf(stage)
		+ "&cont=" + String.valueOf(cont)
		+ "&lang=" + LANG[main.lang]
		+ "&name=" + encode2(player.trim());

	    con = (new URL(main.getCodeBase(), CGI_SCORE + "?" + args))
		.openConnection();

	    con.setDoInput(true);
	    con.setUseCaches(false);

	    din = new DataInputStream(con.getInputStream());
	    
	    // the server answers with the rank on the first line
	    try {
		// A missing or non-numeric first line throws, which the outer catch turns into MSGNO_SEND
		// and leaves rank unchanged.
		rank = Integer.parseInt(din.readLine());
	    } finally {
		din.close();
	    }
	    
	    main.showStatus(" ");

	    // A reply of 301 gives MSGNO_OUT, 0 gives MSGNO_NOTBEST, -1 gives MSGNO_TIMEOUT, and any
	    // other value such as 5 gives MSGNO_OK.
	    if(rank > SC_SUU) {
		rtn = MSGNO_OUT;
	    } else if(rank == 0) {
		rtn = MSGNO_NOTBEST;
	    } else if(rank == -1) {
		rtn = MSGNO_TIMEOUT;
	    } else {
		rtn = MSGNO_OK;
	    }
	   
	} catch(Exception e1) {
	    System.out.println("ScoreList: error");
	    main.showStatus("ScoreList: error");
	    rtn = MSGNO_SEND;
	}
	    
	return rtn;
    }

    /**
     * True for the two codes whose second line asks the player to try again.
     */
    public boolean errorTrans(int rc) {
	return rc == MSGNO_SEND || rc == MSGNO_TIMEOUT;
    }
}
