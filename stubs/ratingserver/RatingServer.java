// Stand-in for the game's rating server: a small HTTP server on loopback that keeps the scores
// sent to it and answers LoaderRatingThread in its format (a first line, then six lines a record:
// rank, name, score, country, flag ISO code, a spare line), each name's best score ranked,
// filtered by the request's fragment (1 top 100, 2 your score) and period (0 all, 1 month, 2 week).
// Start: java -cp target/classes ratingserver.RatingServer [port, 8080 by default]
package ratingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RatingServer implements HttpHandler {

	private static final long DAY = 24L * 60 * 60 * 1000;

	public static class Score {
		public final String name, iso;
		public final int score;
		public final long time;

		Score(String pName, int pScore, String pIso, long pTime) {
			name = pName;
			score = pScore;
			iso = pIso;
			time = pTime;
		}
	}

	/** Every score sent, in order. */
	public final List<Score> scores = new ArrayList<Score>();
	private final HttpServer mServer;

	public RatingServer(int pPort) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), pPort), 0);
		mServer.createContext("/rating", this);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public synchronized void add(String pName, int pScore, String pIso, long pTime) {
		scores.add(new Score(pName, pScore, pIso, pTime));
	}

	@Override
	public void handle(HttpExchange pExchange) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = pExchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		String nick = q.get("nick");
		long now = System.currentTimeMillis();
		if (q.containsKey("score")) add(nick, Integer.parseInt(q.get("score")), q.get("country"), now);
		long since = "1".equals(q.get("period")) ? now - 30 * DAY : "2".equals(q.get("period")) ? now - 7 * DAY : Long.MIN_VALUE;

		Map<String, Score> best = new HashMap<String, Score>();
		synchronized (this) {
			for (Score s : scores)
				if (s.time >= since && (!best.containsKey(s.name) || best.get(s.name).score < s.score)) best.put(s.name, s);
		}
		List<Score> ranked = new ArrayList<Score>(best.values());
		ranked.sort((a, b) -> b.score - a.score);

		boolean top = !"2".equals(q.get("fragment"));
		StringBuilder out = new StringBuilder("RATING\n");
		for (int i = 0; i < ranked.size(); i++) {
			Score s = ranked.get(i);
			if (top ? i < 100 : s.name.equals(nick)) {
				out.append(i + 1).append('\n').append(s.name).append('\n').append(s.score).append('\n')
						.append(new Locale("", s.iso).getDisplayCountry(Locale.ENGLISH)).append('\n')
						.append(s.iso).append("\n\n");
			}
		}
		byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
		pExchange.sendResponseHeaders(200, body.length);
		pExchange.getResponseBody().write(body);
		pExchange.close();
	}

	public static void main(String[] pArgs) throws IOException {
		RatingServer server = new RatingServer(pArgs.length > 0 ? Integer.parseInt(pArgs[0]) : 8080);
		System.out.println("Rating server on http://localhost:" + server.getPort() + "/rating");
	}

}
