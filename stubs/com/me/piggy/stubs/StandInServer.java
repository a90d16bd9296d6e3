/*
 * Serves HTTP on the loopback address, where port 0 takes a free port that url reports. One
 * handler picks its reply by path. User data posted to update-user-data is kept per username and
 * read back by get-user-data and by the level and highscore queries, which sort highest first.
 * Cross-promotion requests record their query and get the folder's cross-promotion.json with
 * ${server} replaced by url(). Level-event bodies are appended to a list. Any other path is served
 * as a file inside the folder, or 404. A RuntimeException answers 400.
 */
package com.me.piggy.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's servers, on 127.0.0.1: the game server (user data kept as sent, friends'
 * levels and highscores answered from it), the stats server (cross-promotion campaigns from
 * cross-promotion.json in its folder, level events recorded) and the content and picture server
 * (any other file of its folder).
 */
public class StandInServer {
	private final HttpServer server;
	private final File folder;
	/** The user data last sent for each username. */
	public final Map<String, JsonValue> users = new ConcurrentHashMap<String, JsonValue>();
	/** The query of the last cross-promotion request. */
	public volatile String promotionQuery;
	/** The level events posted, one CSV line each. */
	public final List<String> levelEvents = Collections.synchronizedList(new ArrayList<String>());

	public StandInServer(int port, File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = read(ex.getRequestBody());
		try {
			if (path.endsWith("/get-user-data")) {
				JsonValue doc = users.get(new JsonReader().parse(body).getString("username"));
				send(ex, 200, doc == null ? "{\"status\":0}" : "{\"status\":1,\"doc\":" + json(doc) + "}");
			} else if (path.endsWith("/update-user-data")) {
				JsonValue req = new JsonReader().parse(body);
				users.put(req.getString("username"), req.get("userData"));
				send(ex, 200, "{\"status\":1}");
			} else if (path.endsWith("/query-user-levels")) {
				send(ex, 200, "{\"userLevels\":" + userLevels(new JsonReader().parse(body)) + "}");
			} else if (path.endsWith("/query-user-highscores")) {
				send(ex, 200, "{\"highscores\":" + highscores(new JsonReader().parse(body)) + "}");
			} else if (path.startsWith("/cross-promotion/")) {
				promotionQuery = ex.getRequestURI().getQuery();
				String config = new String(Files.readAllBytes(new File(folder, "cross-promotion.json").toPath()),
						StandardCharsets.UTF_8);
				send(ex, 200, config.replace("${server}", url()));
			} else if (path.equals("/level-event-v1")) {
				levelEvents.add(body);
				send(ex, 200, "ok");
			} else {
				sendFile(ex, new File(folder, path));
			}
		} catch (RuntimeException e) {
			send(ex, 400, String.valueOf(e.getMessage()));
		}
	}

	/** Each friend with data is on the level after the last one completed. */
	private String userLevels(JsonValue req) {
		JsonValue out = new JsonValue(JsonValue.ValueType.object);
		for (JsonValue id = req.get("users").child; id != null; id = id.next) {
			JsonValue doc = users.get(id.asString());
			if (doc != null) {
				out.addChild(id.asString(), new JsonValue(doc.getInt("lastCompletedLevelIdx") + 1));
			}
		}
		return json(out);
	}

	/** The users' highscores of the level, highest first. */
	private String highscores(JsonValue req) {
		String level = String.valueOf(req.getInt("levelIdx"));
		List<JsonValue> scores = new ArrayList<JsonValue>();
		for (JsonValue id = req.get("users").child; id != null; id = id.next) {
			JsonValue doc = users.get(id.asString());
			JsonValue progress = doc == null ? null : doc.get("progress").get(level);
			if (progress != null) {
				JsonValue score = new JsonValue(JsonValue.ValueType.object);
				score.addChild("username", new JsonValue(id.asString()));
				score.addChild("highscore", new JsonValue(progress.getInt("highscore")));
				scores.add(score);
			}
		}
		scores.sort((a, b) -> b.getInt("highscore") - a.getInt("highscore"));
		JsonValue out = new JsonValue(JsonValue.ValueType.array);
		for (JsonValue score : scores) {
			out.addChild(score);
		}
		return json(out);
	}

	private void sendFile(HttpExchange ex, File file) throws IOException {
		if (!file.isFile() || !file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
			send(ex, 404, "not found");
			return;
		}
		SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		http.setTimeZone(TimeZone.getTimeZone("GMT"));
		ex.getResponseHeaders().set("Last-Modified", http.format(new Date(file.lastModified())));
		send(ex, 200, Files.readAllBytes(file.toPath()));
	}

	private static String json(JsonValue value) {
		return value.toJson(JsonWriter.OutputType.json);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange ex, int status, String text) throws IOException {
		send(ex, status, text.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
