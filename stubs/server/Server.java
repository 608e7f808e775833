// Stand-in for the app's backend (HOST_ADDRESS): JSON API, Qiniu form uploads (as an http proxy) and CDN files.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;

public class Server {

	interface H {
		Object run(Req q);
	}

	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static class Req {
		JsonObject b;
		State.User me;
		String msg = "操作成功";

		String s(String k) {
			JsonElement e = b.get(k);
			return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		int i(String k) {
			String v = s(k);
			try {
				return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
			} catch (NumberFormatException e) {
				throw new Fail(1, "参数错误: " + k);
			}
		}

		State.User me() {
			if (me == null) throw new Fail(4, "请先登录");
			return me;
		}
	}

	static final Map<String, H> routes = new HashMap<>();
	static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private static HttpServer http;
	private static final Map<String, Integer> failing = new HashMap<>();

	static {
		UserApi.init(routes);
		MoodApi.init(routes);
	}

	/** Starts on the loopback port (0 = any free one) with fresh state; returns the port. */
	public static synchronized int start(int port) throws IOException {
		stop();
		State.reset();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", ex -> {
			try {
				handle(ex);
			} catch (Throwable t) {
				t.printStackTrace();
				send(ex, 500, "text/plain", new byte[0]);
			} finally {
				ex.close();
			}
		});
		http.start();
		return port();
	}

	public static synchronized void stop() {
		if (http != null) http.stop(0);
		http = null;
	}

	public static int port() {
		return http.getAddress().getPort();
	}

	/** The value for the forhappy.host setting. */
	public static String host() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("stand-in server listening: -Dforhappy.host=" + host());
	}

	// ---- test-facing members ----

	/** The last SMS code issued for a phone (any type), or null. */
	public static String lastSms(String mobile) {
		synchronized (State.class) {
			return State.sms.get(mobile);
		}
	}

	/** Seeds a listener (role 1, or 3 certified) with a login; returns its uid. */
	public static int seedListener(String mobile, String pwd, String name, int role, int priceFen, Integer... goodAt) {
		synchronized (State.class) {
			State.User u = State.newUser();
			u.mobile = mobile;
			u.pwd = pwd;
			u.name = name;
			u.role = role;
			u.price = priceFen;
			u.goodAt.addAll(Arrays.asList(goodAt));
			return u.uid;
		}
	}

	/** Sets a user's experience, which each voice answer raises by one. */
	public static void setExp(int uid, int exp) {
		synchronized (State.class) {
			State.user(uid).exp = exp;
		}
	}

	/** Seeds a meeting, course, topic or article (kind); returns its id. */
	public static int seedItem(String kind, int hostUid, int type, String title, String startTime, int cost) {
		synchronized (State.class) {
			return UserApi.item(kind, hostUid, type, title, startTime, cost, "").id;
		}
	}

	/** What the payment stand-in's success answer does: marks a bill paid and applies it. */
	public static boolean payBill(String billNo) {
		synchronized (State.class) {
			return State.pay(billNo);
		}
	}

	/** The next n calls of an API path answer code 1 "服务器繁忙", as the backend does when it is in trouble (0: none). */
	public static void fail(String path, int n) {
		synchronized (State.class) {
			failing.put(path, n);
		}
	}

	/** Bill numbers issued to a user, oldest first. */
	public static List<String> billsOf(int uid) {
		synchronized (State.class) {
			List<String> r = new ArrayList<>();
			for (State.Bill b : State.bills.values())
				if (b.payer == uid) r.add(b.no);
			Collections.sort(r);
			return r;
		}
	}

	// ---- HTTP ----

	private static void handle(HttpExchange ex) throws IOException {
		URI u = ex.getRequestURI();
		String method = ex.getRequestMethod(), ct = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] body = ex.getRequestBody().readAllBytes();
		String path = u.getPath() == null ? "" : u.getPath().replaceFirst("^/+", "");
		if ("POST".equals(method) && ct != null && ct.startsWith("multipart/form-data")) {
			upload(ex, ct, body);
		} else if ("POST".equals(method)) {
			send(ex, 200, "application/json;charset=utf-8", api(path, query(u.getRawQuery()).get("token"),
					new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
		} else {
			byte[] f;
			synchronized (State.class) {
				f = State.blobs.get(path);
			}
			if (f != null) send(ex, 200, "application/octet-stream", f);
			else if (path.endsWith(".apk")) send(ex, 200, "application/vnd.android.package-archive",
					Arrays.copyOf(new byte[] { 'P', 'K', 5, 6 }, 22));
			else if (path.endsWith(".html")) send(ex, 200, "text/html;charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>"
					+ path + "</title></head><body><h3>" + path + "</h3><p>" + Objects.toString(u.getQuery(), "").replace("<", "&lt;")
					+ "</p></body></html>").getBytes(StandardCharsets.UTF_8));
			else send(ex, 404, "text/plain", "not found".getBytes());
		}
	}

	static String api(String path, String token, String body) {
		Map<String, Object> r = new LinkedHashMap<>();
		synchronized (State.class) {
			Req q = new Req();
			try {
				q.b = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
				Integer uid = token == null ? null : State.tokens.get(token);
				q.me = uid == null ? null : State.user(uid);
				H h = routes.get(path);
				if (h == null) throw new Fail(404, "接口不存在: " + path);
				if (failing.getOrDefault(path, 0) > 0) {
					failing.merge(path, -1, Integer::sum);
					throw new Fail(1, "服务器繁忙");
				}
				Object data = h.run(q);
				r.put("code", 0);
				r.put("message", q.msg);
				r.put("data", data == null ? new HashMap<>() : data);
			} catch (Fail f) {
				r.put("code", f.code);
				r.put("message", f.getMessage());
				r.put("data", new HashMap<>());
			} catch (RuntimeException e) {
				r.put("code", 1);
				r.put("message", "请求错误");
				r.put("data", new HashMap<>());
			}
		}
		return gson.toJson(r);
	}

	/** A Qiniu form upload (fields token, key, file): stores the file, answers {key, hash}. */
	private static void upload(HttpExchange ex, String ct, byte[] body) throws IOException {
		String boundary = "--" + ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
		String all = new String(body, StandardCharsets.ISO_8859_1);
		Map<String, String> fields = new HashMap<>();
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n"), n = part.indexOf("name=\"");
			if (h < 0 || n < 0 || n > h) continue;
			String name = part.substring(n + 6, part.indexOf('"', n + 6)), v = part.substring(h + 4);
			fields.put(name, v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v);
		}
		String file = fields.get("file"), reply;
		int status = 200;
		synchronized (State.class) {
			// Only checks that the token was issued by the user/upload_image route and never reads
			// the deadline inside it, unlike Qiniu, which rejects a form upload whose token has
			// expired.
			if (file == null || !State.upTokens.contains(fields.get("token"))) {
				status = 401;
				reply = gson.toJson(State.m("error", "bad token"));
			} else {
				byte[] data = file.getBytes(StandardCharsets.ISO_8859_1);
				String hash = sha1(data), key = fields.get("key");
				key = key == null ? hash : new String(key.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
				State.blobs.put(key, data);
				reply = gson.toJson(State.m("key", key, "hash", hash));
			}
		}
		ex.getResponseHeaders().add("X-Reqid", "stub" + System.nanoTime());
		send(ex, status, "application/json", reply.getBytes(StandardCharsets.UTF_8));
	}

	private static String sha1(byte[] b) {
		try {
			return "F" + Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-1").digest(b));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> query(String q) {
		Map<String, String> r = new HashMap<>();
		if (q != null) for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) r.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return r;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}
}
