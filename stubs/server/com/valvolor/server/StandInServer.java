// Stand-in for the app's own server (AppYuFaKu / AppUser), which can't be had: test support only, not part of the app.
package com.valvolor.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves the methods the app calls under http://localhost:PORT/. Every answer is computed from the
 * request's query parameters, the data file stubs/server/grammars.json and the state below.
 */
public class StandInServer {
	public static final String DATA_FILE = "stubs/server/grammars.json";

	/** uid -> favourite grammar ids, in the order they were added. */
	public final Map<String, Set<String>> favourites = new ConcurrentHashMap<>();
	/** Every accepted feedback request, all its parameters. */
	public final List<JSONObject> feedback = new CopyOnWriteArrayList<>();
	/** phone -> user {uid, email, head, username, password, tel}. */
	public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
	/** phone -> last code "sent". */
	public final Map<String, String> codes = new ConcurrentHashMap<>();

	private final JSONArray grammars;
	private final JSONArray points;
	private final HttpServer http;
	private final Random random = new SecureRandom();

	private StandInServer(int port) throws IOException {
		JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8), Feature.OrderedField);
		grammars = data.getJSONArray("grammars");
		points = data.getJSONArray("points");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
	}

	/** Loads the data file and starts serving on 127.0.0.1:port. */
	public static StandInServer start(int port) throws IOException {
		StandInServer server = new StandInServer(port);
		server.http.start();
		System.out.println("stand-in server on http://127.0.0.1:" + server.port() + "/");
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** The port actually bound (useful after start(0)). */
	public int port() {
		return http.getAddress().getPort();
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		System.out.println("stand-in: " + ex.getRequestMethod() + " " + ex.getRequestURI());
		ex.getRequestBody().readAllBytes();
		int status = 200;
		Object answer;
		try {
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			switch (ex.getRequestURI().getPath()) {
			case "/AppYuFaKu/loadGrammars":
				String key = md5(md5(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "YOUR_AUTH_SALT"));
				if (key.equalsIgnoreCase(q.get("auth_key"))) answer = loadGrammars(q.getOrDefault("q_time", ""));
				else { status = 403; answer = obj("message", "bad auth_key"); }
				break;
			case "/AppYuFaKu/grammarPoints": answer = grammarPoints(); break;
			case "/AppYuFaKu/grammarFavorites": answer = favorites(q.get("op"), q.get("uid"), q.get("kid")); break;
			case "/AppYuFaKu/feedback": answer = feedback(q); break;
			case "/AppUser/sendCode": answer = sendCode(q.get("mobile"), q.get("register")); break;
			case "/AppUser/login": answer = login(q); break;
			case "/AppUser/register": answer = register(q.get("tel"), q.get("code"), q.get("password")); break;
			case "/AppUser/resetPassword": answer = resetPassword(q.get("tel"), q.get("code"), q.get("password")); break;
			default: status = 404; answer = obj("message", "no such method");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			answer = obj("message", String.valueOf(e));
		}
		send(ex, status, answer);
	}

	private JSONObject loadGrammars(String qTime) {
		String newest = "";
		JSONArray rows = new JSONArray();
		for (Object o : grammars) {
			JSONObject row = (JSONObject) o;
			String updated = row.getString("updated");
			if (updated.compareTo(newest) > 0) newest = updated;
			if (qTime.isEmpty() || updated.compareTo(qTime) > 0) rows.add(asEntity(row));
		}
		return rows.isEmpty() ? obj("ret", "0") : obj("ret", "1", "msg", newest, "data", rows);
	}

	/** One data-file row as GrammarsEntity JSON: every value a string, nested JSON turned into text. */
	private static JSONObject asEntity(JSONObject row) {
		JSONObject out = new JSONObject(new LinkedHashMap<>());
		for (Map.Entry<String, Object> e : row.entrySet()) {
			if (e.getKey().equals("updated")) continue;
			Object v = e.getValue();
			if (e.getKey().equals("KownLedge")) {
				JSONArray items = new JSONArray();
				for (Object k : (JSONArray) v) {
					JSONObject item = new JSONObject(new LinkedHashMap<>((JSONObject) k));
					item.put("example", text(item.get("example")));
					items.add(item);
				}
				v = items;
			}
			out.put(e.getKey(), text(v));
		}
		return out;
	}

	private static String text(Object v) {
		return v == null ? "" : v instanceof String ? (String) v : JSON.toJSONString(v);
	}

	private JSONObject grammarPoints() {
		JSONArray data = new JSONArray();
		for (Object o : points) {
			JSONObject p = (JSONObject) o;
			JSONArray ids = new JSONArray();
			for (Object id : p.getJSONArray("grammars")) ids.add(obj("kownledgeID", String.valueOf(id)));
			data.add(obj("id", p.getString("id"), "name", p.getString("name"), "memo", p.getString("memo"), "kownledgeID", ids.toJSONString()));
		}
		return obj("data", data);
	}

	private JSONObject favorites(String op, String uid, String kid) {
		if (empty(uid) || op == null) return obj("data", 0);
		switch (op) {
		case "list":
			JSONArray data = new JSONArray();
			for (String id : favourites.getOrDefault(uid, Set.of())) data.add(obj("kid", id));
			return obj("data", data);
		case "add":
		case "del":
			if (empty(kid)) return obj("data", 0);
			Set<String> kids = favourites.computeIfAbsent(uid, k -> new LinkedHashSet<>());
			if (op.equals("add")) kids.add(kid); else kids.remove(kid);
			return obj("data", 1);
		default:
			return obj("data", 0);
		}
	}

	private JSONObject feedback(Map<String, String> q) {
		if (empty(q.get("uid")) || empty(q.get("memo"))) return obj("data", 0);
		feedback.add(new JSONObject(new LinkedHashMap<>(q)));
		return obj("data", 1);
	}

	private JSONObject sendCode(String phone, String register) {
		if (empty(phone)) return obj("status", false, "message", "手机号不能为空");
		if ("1".equals(register) && users.containsKey(phone)) return obj("status", false, "message", "该手机号已注册");
		if ("0".equals(register) && !users.containsKey(phone)) return obj("status", false, "message", "该手机号未注册");
		String code = String.format("%06d", random.nextInt(1_000_000));
		codes.put(phone, code);
		System.out.println("code for " + phone + ": " + code);
		return obj("status", true);
	}

	private JSONObject login(Map<String, String> q) {
		if (q.containsKey("password")) {
			String name = q.getOrDefault("username", "");
			for (JSONObject u : users.values()) {
				if ((name.equals(u.getString("username")) || name.equals(u.getString("tel"))) && q.get("password").equals(u.getString("password")))
					return obj("status", true, "data", publicUser(u));
			}
			return obj("status", false, "message", "用户名或密码错误");
		}
		String tel = q.get("tel");
		if (!codeOk(tel, q.get("code")) || !users.containsKey(tel)) return obj("status", false, "message", "验证码错误");
		return obj("status", true, "data", publicUser(users.get(tel)));
	}

	private JSONObject register(String tel, String code, String password) {
		if (!codeOk(tel, code)) return obj("status", "0", "message", "验证码错误");
		if (users.containsKey(tel)) return obj("status", "0", "message", "该手机号已注册");
		if (empty(password)) return obj("status", "0", "message", "密码不能为空");
		int uid = 1;
		for (JSONObject u : users.values()) {
			try { uid = Math.max(uid, Integer.parseInt(u.getString("uid")) + 1); } catch (NumberFormatException ignored) { }
		}
		JSONObject user = obj("uid", String.valueOf(uid), "email", "", "head", "", "username", tel, "password", password, "tel", tel);
		users.put(tel, user);
		return obj("status", "1", "data", publicUser(user));
	}

	private JSONObject resetPassword(String tel, String code, String password) {
		if (!codeOk(tel, code) || !users.containsKey(tel)) return obj("ret", 0, "msg", "验证码错误");
		if (empty(password)) return obj("ret", 0, "msg", "密码不能为空");
		users.get(tel).put("password", password);
		return obj("ret", 1, "msg", "密码重置成功");
	}

	private boolean codeOk(String tel, String code) {
		return !empty(tel) && !empty(code) && code.equals(codes.get(tel));
	}

	private static JSONObject publicUser(JSONObject u) {
		return obj("uid", u.getString("uid"), "email", u.getString("email"), "head", u.getString("head"), "username", u.getString("username"));
	}

	/** A JSONObject keeping key order, from alternating keys and values. */
	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(new LinkedHashMap<>());
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static boolean empty(String s) { return s == null || s.isEmpty(); }

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static String md5(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange ex, int status, Object body) throws IOException {
		byte[] bytes = JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
	}
}
