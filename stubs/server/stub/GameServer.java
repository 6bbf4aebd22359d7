// Stand-in for the game and score server of Triangle (stage data, help, scores, rankings, nicknames).
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the game and score server (params, stage files, help page, scores, rankings,
 * nicknames), on a free loopback port. Its data folder is stubs/server/data.
 */
public class GameServer {
	static final String APP = "/android/jp.cylelia.triangle/";
	static final String SALT = "SCORE_SALT_PLACEHOLDER";

	public final HttpServer http;
	public final File data;
	/** getparam9.cgi's lines, read from data/params.txt */
	public final Map<String, String> params = new LinkedHashMap<>();
	/** paths asked for, in order */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
	/** stage (0-based) to best steps, and to the sids that sent a score */
	public final Map<Integer, Integer> best = new TreeMap<>();
	public final Map<Integer, Set<String>> players = new HashMap<>();
	public final Map<String, String> nicknames = new HashMap<>();

	public GameServer(File data) throws IOException {
		this.data = data;
		for (String line : read("params.txt").split("\n")) {
			int n = line.indexOf('=');
			if (n > 0 && !line.startsWith("#")) {
				params.put(line.substring(0, n), line.substring(n + 1));
			}
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static GameServer start() throws IOException {
		return new GameServer(new File("stubs/server/data"));
	}

	/** base URL, e.g. http://127.0.0.1:PORT/ */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
	}

	static Map<String, String> query(String q) {
		Map<String, String> map = new HashMap<>();
		if (q != null) {
			for (String pair : q.split("&")) {
				int n = pair.indexOf('=');
				if (n > 0) {
					map.put(pair.substring(0, n), URLDecoder.decode(pair.substring(n + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
		String raw = ex.getRequestURI().getRawQuery();
		Map<String, String> q = query(raw);
		requests.add(path);
		String body = null;
		String type = "text/plain; charset=utf-8";
		synchronized (this) {
			if (path.equals("/getparam9.cgi")) {
				StringBuilder sb = new StringBuilder();
				params.forEach((k, v) -> sb.append(k).append('=').append(v).append('\n'));
				body = sb.append("SID=").append(q.getOrDefault("sid", "")).append('\n').toString();
			} else if (path.startsWith(APP + "questions/")) {
				File f = new File(data, "questions/" + path.substring((APP + "questions/").length()));
				if (f.isFile() && f.getParentFile().getName().equals("questions")) {
					body = read("questions/" + f.getName());
				}
			} else if (path.equals(APP + "help.cgi")) {
				body = read("help.html");
				type = "text/html; charset=utf-8";
			} else if (path.equals("/entryScore9.cgi")) {
				body = score(raw, q) ? "OK\n" : "NG\n";
			} else if (path.equals(APP + "getrecord.cgi")) {
				StringBuilder sb = new StringBuilder("stage\tbest\tplayers\n");
				best.forEach((s, b) -> sb.append(s + 1).append('\t').append(b).append('\t').append(players.get(s).size()).append('\n'));
				body = sb.toString();
			} else if (path.equals("/entryname.cgi")) {
				String name = q.getOrDefault("name", "");
				if (!name.isEmpty()) {
					nicknames.put(q.get("sid"), name);
				}
				body = name.isEmpty() ? "NG\n" : "OK\n";
			}
		}
		byte[] bytes = body == null ? "Not found\n".getBytes() : body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** Checks the md5 of the query before &md5 plus the salt, and keeps the stage's best score. */
	boolean score(String raw, Map<String, String> q) {
		int n = raw == null ? -1 : raw.indexOf("&md5=");
		if (n < 0) {
			return false;
		}
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			StringBuilder hex = new StringBuilder();
			for (byte b : md5.digest((raw.substring(0, n) + SALT).getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			if (!hex.toString().equals(raw.substring(n + 5))) {
				return false;
			}
			int stage = Integer.parseInt(q.get("stage"));
			int steps = Integer.parseInt(q.get("score"));
			best.merge(stage, steps, Math::min);
			players.computeIfAbsent(stage, k -> new HashSet<>()).add(q.get("sid"));
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
