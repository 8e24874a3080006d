/*
 * Stand-in for the web server that held the applet's page, its files and the ranking CGI, which
 * can't be had: it serves a folder as the applet's code base and answers cgi/addScoreSK.cgi with
 * a rank from each name's best score, kept in memory.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ScoreServer {

	final Map<String, Integer> best = new HashMap<String, Integer>();	//	名前ごとの最高得点
	HttpServer server;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
			new File(args.length > 1 ? args[1] : "target/classes"));
	}

	//	指定ポートで起動し、フォルダをコードベースとして配る
	public static ScoreServer start(int port, final File folder) throws IOException {
		final ScoreServer ss = new ScoreServer();
		ss.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		ss.server.createContext("/", ex -> {
			File f = new File(folder, ex.getRequestURI().getPath());
			if (f.isFile()) answer(ex, 200, Files.readAllBytes(f.toPath()));
			else answer(ex, 404, new byte[0]);
		});
		ss.server.createContext("/cgi/addScoreSK.cgi", ex -> {
			Map<String, String> q = new HashMap<String, String>();
			String query = ex.getRequestURI().getRawQuery();
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), Charset.defaultCharset()));
			}
			int rank = ss.rank(q.get("name"), Integer.parseInt(q.get("score")));
			answer(ex, 200, (rank + "\n").getBytes());
		});
		ss.server.start();
		return ss;
	}

	//	0: 同じ名前でそれ以上の得点がある。それ以外は登録して順位を返す
	synchronized int rank(String name, int score) {
		Integer old = best.get(name);
		if (old != null && old >= score) return 0;
		best.put(name, score);
		int rank = 1;
		for (int s : best.values()) if (s > score) rank++;
		return rank;
	}

	private static void answer(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public void stop() {
		server.stop(0);
	}
}
