/*
 * Replacement server (stubs/) for the outside servers the app talks to. Not part of the app: it is
 * built as test sources and run in-process by tests and the start command. It listens on
 * 127.0.0.1; the app's fixed hosts reach it through the JVM's http.proxyHost/http.proxyPort
 * (useAsProxy), and it answers by the request's host and path from the files in stubs/data.
 */
package net.oz.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

public final class StubServer {
	/** Bytes of audio between two ICY metadata blocks. */
	public static final int META_INTERVAL = 8192;
	/** Pace of the live stream: the MP3 is 32 kbit/s. */
	private static final int BYTES_PER_SECOND = 4000;
	/** A stream connection ends by itself after this long. */
	private static final long STREAM_LIMIT_MS = 10 * 60 * 1000;

	private final File data;
	private final HttpServer http;
	/** Sum of the ratings per "stationId/songId". */
	public final Map<String, Integer> votes = new ConcurrentHashMap<>();
	/** Favourite song ids per device id. */
	public final Map<String, List<String>> favourites = new ConcurrentHashMap<>();
	/** Registered listeners: device id to their query parameters. */
	public final Map<String, Map<String, String>> listeners = new ConcurrentHashMap<>();
	/** Devices that voted, as "deviceId/stationId/songId". */
	private final java.util.Set<String> voters = ConcurrentHashMap.newKeySet();
	/** Facebook wall posts and tweets, as their parameters. */
	public final List<Map<String, String>> posts = new java.util.concurrent.CopyOnWriteArrayList<>();
	public final List<String> tweets = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** Coupon API: device of each session token; per device and coupon, "reserved", "redeemed" or "registered". */
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	public final Map<String, String> couponStates = new ConcurrentHashMap<>();
	/** Coupons taken off the list, by id. */
	public final java.util.Set<String> withdrawn = ConcurrentHashMap.newKeySet();
	/** Units reserved and consumed of each coupon, above its count in the data file. */
	private final Map<String, Integer> reserved = new ConcurrentHashMap<>(), consumed = new ConcurrentHashMap<>();
	/** Twitter OAuth: callback of each request token, and the access tokens issued. */
	private final Map<String, String> requestTokens = new ConcurrentHashMap<>();
	private final java.util.Set<String> accessTokens = ConcurrentHashMap.newKeySet();

	private StubServer(File data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts a server on a free port of 127.0.0.1 that serves the files of the data folder. */
	public static StubServer start(File data) throws IOException {
		return new StubServer(data);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy at this server, so every fixed host of the app reaches it. */
	public StubServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** Every request answered, as host and path. */
	public final List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
	/** Paths answered 503, as by a server that can't serve them now. */
	private final java.util.Set<String> unavailable = ConcurrentHashMap.newKeySet();

	/** Forgets everything recorded, as a freshly started server that can't serve the given paths. */
	public void reset(String... unavailablePaths) {
		requests.clear();
		unavailable.clear();
		unavailable.addAll(java.util.Arrays.asList(unavailablePaths));
		votes.clear();
		favourites.clear();
		listeners.clear();
		voters.clear();
		posts.clear();
		tweets.clear();
		requestTokens.clear();
		accessTokens.clear();
		sessions.clear();
		couponStates.clear();
		withdrawn.clear();
		reserved.clear();
		consumed.clear();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			String name = path.substring(path.lastIndexOf('/') + 1);
			requests.add(host + path);
			if (unavailable.contains(path)) {
				send(exchange, 503, "unavailable: " + path, "text/plain");
			} else if (path.equals("/listeners.php")) {
				listeners(exchange, query);
			} else if (host.startsWith("coupons.")) {
				coupons(exchange, name, query);
			} else if (host.startsWith("graph.facebook.")) {
				facebook(exchange, path, query);
			} else if (host.startsWith("api.twitter.")) {
				twitter(exchange, path, query);
			} else if (host.startsWith("config.")) {
				sendFile(exchange, new File(data, "config.json"), "application/json");
			} else if (host.startsWith("stream") && stationIds().contains("oz-" + name)) {
				stream(exchange);
			} else if (path.startsWith("/images/")) {
				sendFile(exchange, new File(data, "images/" + name), "image/png");
			} else if (host.startsWith("www.")) {
				sendFile(exchange, new File(data, "pages/" + (name.isEmpty() ? "about" : name) + ".html"), "text/html");
			} else if (path.startsWith("/audio/")) {
				sendFile(exchange, new File(data, "audio/" + name), "audio/mpeg");
			} else if (path.startsWith("/themes/") && name.endsWith(".zip")) {
				themeZip(exchange, new File(data, "themes/" + name.substring(0, name.length() - 4)));
			} else if (path.startsWith("/tracks/")) {
				JSONObject track = track(name);
				send(exchange, track == null ? 404 : 200, track == null ? "no such track" : track.toString(), "application/json");
			} else {
				send(exchange, 404, "not found: " + host + path, "text/plain");
			}
		} catch (Exception e) {
			send(exchange, 500, String.valueOf(e), "text/plain");
		} finally {
			exchange.close();
		}
	}

	/** listeners.php: a=vote, a=favadd and a=new, each recorded; a missing parameter is an error. */
	private void listeners(HttpExchange exchange, Map<String, String> q) throws Exception {
		String action = String.valueOf(q.get("a"));
		String missing = missing(q, action.equals("vote") ? new String[] { "rating", "songId", "stationId", "deviceId" }
				: action.equals("favadd") ? new String[] { "songId", "stationId", "deviceId" }
				: action.equals("new") ? new String[] { "deviceId" } : null);
		if (missing != null) {
			send(exchange, 400, new JSONObject().put("error", missing).toString(), "application/json");
			return;
		}
		JSONObject answer = new JSONObject().put("result", "ok");
		if (action.equals("vote") && !voters.add(q.get("deviceId") + "/" + q.get("stationId") + "/" + q.get("songId"))) {
			send(exchange, 409, new JSONObject().put("error", "already voted").toString(), "application/json");
			return;
		} else if (action.equals("vote")) {
			int total = votes.merge(q.get("stationId") + "/" + q.get("songId"), Integer.parseInt(q.get("rating")), Integer::sum);
			answer.put("votes", total);
		} else if (action.equals("favadd")) {
			favourites.computeIfAbsent(q.get("deviceId"), k -> new ArrayList<>()).add(q.get("songId"));
		} else {
			listeners.put(q.get("deviceId"), q);
		}
		send(exchange, 200, answer.toString(), "application/json");
	}

	/**
	 * The coupon API: list.php gives a device a session and the coupons of a type as that device
	 * sees them; reserve.php, redeem.php (with the coupon's pin or password) and register.php (with
	 * every mandatory field) act for the session's device. Answers are {"error": code, "data": ...}.
	 */
	private void coupons(HttpExchange exchange, String name, Map<String, String> q) throws Exception {
		JSONArray all = new JSONObject(new String(Files.readAllBytes(new File(data, "coupons.json").toPath()), StandardCharsets.UTF_8))
				.getJSONArray("coupons");
		JSONObject answer = new JSONObject().put("error", 0);
		String device = name.equals("list.php") ? q.get("deviceId") : sessions.get(String.valueOf(q.get("sess")));
		JSONObject coupon = null;
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("id").equals(q.get("coupon")))
				coupon = all.getJSONObject(i);
		}
		if (device == null) {
			answer.put("error", name.equals("list.php") ? 101 : 221);
		} else if (name.equals("list.php")) {
			String session = "s" + (sessions.size() + 1);
			sessions.put(session, device);
			JSONArray list = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				if (String.valueOf(all.getJSONObject(i).getInt("type")).equals(q.get("type")) && !withdrawn.contains(all.getJSONObject(i).getString("id")))
					list.put(seenBy(all.getJSONObject(i), device));
			}
			answer.put("data", new JSONObject().put("sess", session).put("coupons", list));
		} else if (coupon == null) {
			answer.put("error", 110);
		} else {
			String key = device + "/" + coupon.getString("id");
			String state = couponStates.getOrDefault(key, "");
			int error = 0;
			if (name.equals("reserve.php")) {
				error = !state.isEmpty() && !state.equals("registered") ? 201 : coupon.optBoolean("registration_required") && state.isEmpty() ? 240
						: units(coupon, "reserved_units", reserved) >= coupon.getInt("max_reserved_units") ? 800 : 0;
				if (error == 0) {
					couponStates.put(key, "reserved");
					reserved.merge(coupon.getString("id"), 1, Integer::sum);
				}
			} else if (name.equals("redeem.php")) {
				error = state.equals("redeemed") ? 702 : !coupon.optString("password").equals(q.get("pin")) ? 802 : 0;
				if (error == 0) {
					couponStates.put(key, "redeemed");
					consumed.merge(coupon.getString("id"), 1, Integer::sum);
				}
			} else if (name.equals("register.php")) {
				JSONArray fields = coupon.optJSONArray("registration_required_fields");
				for (int i = 0; fields != null && i < fields.length(); i++) {
					JSONObject field = fields.getJSONObject(i);
					String value = q.get(field.getString("id").equals("password") ? "password" : "f_" + field.getString("id"));
					if (!field.getBoolean("optional") && (value == null || value.isEmpty()))
						error = 230;
				}
				if (error == 0 && state.isEmpty())
					couponStates.put(key, "registered");
			} else {
				error = 404;
			}
			answer.put("error", error);
			if (error == 0)
				answer.put("data", new JSONObject().put("coupon", seenBy(coupon, device)));
		}
		send(exchange, 200, answer.toString(), "application/json");
	}

	/** A coupon as one device sees it: its state and the units taken, without the password. */
	private JSONObject seenBy(JSONObject coupon, String device) throws Exception {
		JSONObject seen = new JSONObject(coupon.toString());
		String id = coupon.getString("id");
		String state = couponStates.getOrDefault(device + "/" + id, "");
		seen.remove("password");
		seen.put("user", state.equals("registered") ? "" : state);
		if (!state.isEmpty())
			seen.put("registration_required", false);
		seen.put("reserved_units", units(coupon, "reserved_units", reserved));
		seen.put("consumed_units", units(coupon, "consumed_units", consumed));
		seen.put("status", seen.getInt("consumed_units") >= coupon.getInt("initial_units") ? "fully_redeemed"
				: seen.getInt("reserved_units") >= coupon.getInt("max_reserved_units") ? "fully_reserved" : "open");
		return seen;
	}

	/** The units of a coupon's count in the data file plus those taken here. */
	private static int units(JSONObject coupon, String count, Map<String, Integer> taken) throws Exception {
		return coupon.getInt(count) + taken.getOrDefault(coupon.getString("id"), 0);
	}

	/** The Graph API of the signed-in test user: "me" and posts to "me/feed". */
	private void facebook(HttpExchange exchange, String path, Map<String, String> q) throws Exception {
		if (exchange.getRequestMethod().equals("POST"))
			q.putAll(parseQuery(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		if (q.get("access_token") == null || q.get("access_token").isEmpty()) {
			send(exchange, 400, new JSONObject().put("error", "no access token").toString(), "application/json");
		} else if (path.equals("/me")) {
			sendFile(exchange, new File(data, "facebook/me.json"), "application/json");
		} else if (path.equals("/me/feed") && q.get("message") != null) {
			posts.add(q);
			send(exchange, 200, new JSONObject().put("id", "1001_" + posts.size()).toString(), "application/json");
		} else {
			send(exchange, 404, new JSONObject().put("error", "unknown request " + path).toString(), "application/json");
		}
	}

	/**
	 * OAuth 1.0a and status updates as the Twitter API answers them; the user approves every
	 * authorisation. Signatures are not checked.
	 */
	private void twitter(HttpExchange exchange, String path, Map<String, String> q) throws Exception {
		Map<String, String> oauth = new LinkedHashMap<>();
		String header = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(header);
		while (m.find())
			oauth.put(m.group(1), decode(m.group(2)));
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		oauth.putAll(parseQuery(body));
		if (path.equals("/oauth/request_token") && oauth.get("oauth_callback") != null) {
			String token = "rt" + (requestTokens.size() + 1);
			requestTokens.put(token, oauth.get("oauth_callback"));
			send(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + token + "s&oauth_callback_confirmed=true", "text/plain");
		} else if (path.equals("/oauth/authorize") && requestTokens.containsKey(q.get("oauth_token"))) {
			exchange.getResponseHeaders().set("Location", requestTokens.get(q.get("oauth_token")) + "?oauth_token=" + q.get("oauth_token")
					+ "&oauth_verifier=v" + q.get("oauth_token"));
			send(exchange, 302, "", "text/plain");
		} else if (path.equals("/oauth/access_token") && ("v" + oauth.get("oauth_token")).equals(oauth.get("oauth_verifier"))
				&& requestTokens.remove(oauth.get("oauth_token")) != null) {
			String token = "at" + (accessTokens.size() + 1);
			accessTokens.add(token);
			send(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=" + token + "s&user_id=1001&screen_name=ozlistener", "text/plain");
		} else if (path.equals("/1.1/statuses/update.json") && accessTokens.contains(oauth.get("oauth_token"))) {
			String status = oauth.get("status");
			tweets.add(status);
			String created = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date());
			send(exchange, 200, new JSONObject().put("id", tweets.size()).put("id_str", String.valueOf(tweets.size())).put("text", status)
					.put("created_at", created).put("user", new JSONObject().put("id", 1001).put("id_str", "1001").put("name", "OZ Listener")
							.put("screen_name", "ozlistener").put("created_at", created)).toString(), "application/json");
		} else {
			send(exchange, 401, new JSONObject().put("errors", new JSONArray().put(new JSONObject().put("code", 89)
					.put("message", "Invalid or expired token."))).toString(), "application/json");
		}
	}

	private static String missing(Map<String, String> q, String[] required) {
		if (required == null)
			return "unknown action";
		for (String key : required) {
			if (q.get(key) == null || q.get(key).isEmpty())
				return "missing " + key;
		}
		return null;
	}

	private java.util.Set<String> stationIds() throws Exception {
		JSONObject stations = new JSONObject(new String(Files.readAllBytes(new File(data, "config.json").toPath()),
				StandardCharsets.UTF_8)).getJSONObject("stations");
		java.util.Set<String> ids = new java.util.HashSet<>();
		for (java.util.Iterator<String> i = stations.keys(); i.hasNext();)
			ids.add(i.next());
		return ids;
	}

	/** Wall-clock time, also where a test host fakes System.currentTimeMillis for the app. */
	private static long now() {
		return java.time.Clock.systemUTC().millis();
	}

	private JSONObject track(String id) throws Exception {
		JSONArray tracks = tracks();
		for (int i = 0; i < tracks.length(); i++) {
			if (tracks.getJSONObject(i).getString("id").equals(id))
				return tracks.getJSONObject(i);
		}
		return null;
	}

	private JSONArray tracks() throws Exception {
		return new JSONObject(new String(Files.readAllBytes(new File(data, "tracks.json").toPath()), StandardCharsets.UTF_8))
				.getJSONArray("tracks");
	}

	/**
	 * The live stream of a station of the config: audio/stream.mp3 looped at its bit rate. Asked with Icy-MetaData: 1, every
	 * META_INTERVAL bytes of audio are followed by a metadata block whose StreamTitle is the track
	 * of the current loop ("Artist - Title") and whose StreamUrl is that track's record, with its
	 * id, cover, lyrics and video in the query.
	 */
	private void stream(HttpExchange exchange) throws Exception {
		byte[] audio = Files.readAllBytes(new File(data, "audio/stream.mp3").toPath());
		JSONArray tracks = tracks();
		boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
		exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
		exchange.getResponseHeaders().set("icy-name", "OZ " + exchange.getRequestURI().getPath().substring(1));
		if (icy)
			exchange.getResponseHeaders().set("icy-metaint", String.valueOf(META_INTERVAL));
		exchange.sendResponseHeaders(200, 0);
		OutputStream out = exchange.getResponseBody();
		long start = now();
		long sent = 0;
		int sinceMeta = 0;
		try {
			for (int loop = 0; now() - start < STREAM_LIMIT_MS; loop++) {
				JSONObject track = tracks.getJSONObject(loop % tracks.length());
				for (int pos = 0; pos < audio.length;) {
					int n = Math.min(audio.length - pos, icy ? META_INTERVAL - sinceMeta : 1024);
					out.write(audio, pos, n);
					pos += n;
					sent += n;
					sinceMeta += n;
					if (icy && sinceMeta == META_INTERVAL) {
						out.write(metadata("StreamTitle='" + track.getString("artist") + " - " + track.getString("title")
								+ "';StreamUrl='http://media.streaming.example/tracks/" + track.getString("id") + "?id="
								+ encode(track.getString("id")) + "&cover=" + encode(track.getString("cover")) + "&lyrics="
								+ encode(track.getString("lyrics")) + "&video=" + encode(track.getString("video")) + "';"));
						sinceMeta = 0;
					}
					out.flush();
					// The first two intervals go at once, as a buffer; the rest in real time.
					long due = start + (sent - 2 * META_INTERVAL) * 1000 / BYTES_PER_SECOND - now();
					if (due > 0)
						Thread.sleep(due);
				}
			}
		} catch (IOException | InterruptedException e) {
			// the listener went away
		}
	}

	/** One ICY metadata block: a length byte (in 16-byte units) and the text padded with zeros. */
	static byte[] metadata(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		int blocks = (bytes.length + 15) / 16;
		byte[] block = new byte[1 + blocks * 16];
		block[0] = (byte) blocks;
		System.arraycopy(bytes, 0, block, 1, bytes.length);
		return block;
	}

	/** Zips a theme folder (its strings.json and images) as it is now. */
	private void themeZip(HttpExchange exchange, File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			send(exchange, 404, "no such theme", "text/plain");
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (File f : files) {
				zip.putNextEntry(new ZipEntry(f.getName()));
				zip.write(Files.readAllBytes(f.toPath()));
				zip.closeEntry();
			}
		}
		send(exchange, 200, bytes.toByteArray(), "application/zip");
	}

	private static void sendFile(HttpExchange exchange, File file, String type) throws IOException {
		if (file.isFile())
			send(exchange, 200, Files.readAllBytes(file.toPath()), type);
		else
			send(exchange, 404, "not found: " + file.getName(), "text/plain");
	}

	private static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
		send(exchange, status, body.getBytes(StandardCharsets.UTF_8), type);
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
	}

	static Map<String, String> parseQuery(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		return q;
	}

	private static String encode(String s) {
		return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	private static String decode(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}
}
