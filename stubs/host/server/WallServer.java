/*
 * Stand-in for the offer-wall server (http://test.cooguo.com/cooguogw/wall!execute.action),
 * the ad service com.drararo.wall.core.ApiClient talks to, and for the hosts serving the icon,
 * screenshot and APK files its offers name. Offers come from wall-offers.json beside this file.
 *
 * Requests: POST <url>?requestId=N[&appCount=K]&a=1, body Kode-encoded (Base64 of UTF-8) JSON
 * {"a":{"a":cooId,"b":channelId,"c":imsi,"d":package,"e":"id,state;id,state;"}}; replies are
 * Kode-encoded JSON: AppResult under "a" {a:code,b:points,c:activateCount}, the list header
 * under "c" {a:style,b:total,c:requestId,d:activated}, the offers under "b".
 * requestId 1: offer wall page (ids >= 10000); 2: activation report; 3: more apps; 4: more games;
 * 5: "more" install report. Tracking records advance each offer's state one step at a time;
 * an offer of type 0 is rewarded when installed (state 4), of type 1 when activated (state 5),
 * up to activateLimit offers. The reward is 0 points unless setPoints is called.
 *
 * Start: WallServer s = WallServer.start(); System.setProperty("drararo.wall.address", s.getUrl());
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class WallServer {

	private static final String ACTION = "/cooguogw/wall!execute.action";
	private static final String[][] FIELDS = { { "id", "a" }, { "type", "b" }, { "package", "c" },
			{ "title", "d" }, { "label", "e" }, { "name", "f" }, { "price", "j" }, { "subtitle", "k" },
			{ "description", "l" }, { "version", "m" }, { "size", "n" }, { "errorTitle", "o" },
			{ "steps", "p" }, { "date", "r" }, { "language", "s" } };

	private final HttpServer http;
	private final JSONObject data;
	private final Map<Integer, JSONObject> offers = new HashMap<>();
	private final Map<String, String> apkPackages = new HashMap<>();
	private final Map<Integer, Integer> states = new HashMap<>();
	private final Set<Integer> rewarded = new HashSet<>();
	private int openCount;
	private int points;
	private boolean failing;
	private int pageSize;

	private WallServer() throws IOException {
		try (InputStream in = WallServer.class.getResourceAsStream("wall-offers.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			for (String list : new String[] { "wall", "apps", "games" }) {
				JSONArray arr = data.getJSONArray(list);
				for (int i = 0; i < arr.length(); i++) {
					JSONObject o = arr.getJSONObject(i);
					offers.put(o.getInt("id"), o);
					apkPackages.put(o.getString("apk"), o.getString("package"));
				}
			}
		} catch (Exception e) {
			throw new IOException("wall-offers.json", e);
		}
		pageSize = data.optInt("pageSize", 10);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server on a free port of this machine. */
	public static WallServer start() throws IOException {
		return new WallServer();
	}

	public void stop() {
		http.stop(0);
	}

	/** The wall!execute.action address, for the drararo.wall.address setting. */
	public String getUrl() {
		return base() + ACTION;
	}

	/** Points awarded for each rewarded install/activation from now on (0 by default). */
	public synchronized void setPoints(int points) {
		this.points = points;
	}

	/** Offers per list page (the data file's pageSize until set). */
	public synchronized void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** While failing, every wall request is answered with HTTP 500. */
	public synchronized void setFailing(boolean failing) {
		this.failing = failing;
	}

	/** The state the tracking records have reported for an offer (0: none). */
	public synchronized int getState(int id) {
		Integer s = states.get(id);
		return s == null ? 0 : s;
	}

	/** How often the records report the list was opened (record id -11). */
	public synchronized int getOpenCount() {
		return openCount;
	}

	private String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals(ACTION)) {
				byte[] body = ex.getRequestBody().readAllBytes();
				String reply = answer(query(ex.getRequestURI().getRawQuery()), body);
				if (reply == null) {
					send(ex, 500, new byte[0]);
				} else {
					send(ex, 200, Base64.getEncoder().encode(reply.getBytes(StandardCharsets.UTF_8)));
				}
			} else if (path.startsWith("/files/")) {
				serveFile(ex, path.substring("/files/".length()));
			} else {
				send(ex, 404, new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, new byte[0]);
		}
	}

	private synchronized String answer(Map<String, String> q, byte[] body) throws JSONException {
		if (failing) {
			return null;
		}
		JSONObject req = new JSONObject(new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8))
				.getJSONObject("a");
		int awarded = takeRecords(req.optString("e", ""));
		int limit = data.getInt("activateLimit");
		JSONObject reply = new JSONObject();
		JSONObject result = new JSONObject();
		result.put("a", 0);
		result.put("b", awarded);
		result.put("c", Math.max(0, limit - rewarded.size()));
		reply.put("a", result);
		int requestId = Integer.parseInt(q.getOrDefault("requestId", "0"));
		String list = requestId == 1 ? "wall" : requestId == 3 ? "apps" : requestId == 4 ? "games" : null;
		if (list != null) {
			JSONArray all = data.getJSONArray(list);
			int from = Integer.parseInt(q.getOrDefault("appCount", "0"));
			JSONArray page = new JSONArray();
			for (int i = from; i < all.length() && page.length() < pageSize; i++) {
				page.put(toWire(all.getJSONObject(i)));
			}
			JSONObject header = new JSONObject();
			header.put("a", 0);
			header.put("b", all.length());
			header.put("c", requestId);
			header.put("d", rewarded.size());
			reply.put("c", header);
			reply.put("b", page);
		} else if (requestId != 2 && requestId != 5) {
			result.put("a", -1);
		}
		return reply.toString();
	}

	/** Applies the records "id,state;..." and returns the points they earn. */
	private int takeRecords(String records) throws JSONException {
		int awarded = 0;
		for (String rec : records.split(";")) {
			String[] p = rec.split(",");
			if (p.length != 2) {
				continue;
			}
			int id = Integer.parseInt(p[0].trim());
			int state = Integer.parseInt(p[1].trim());
			if (id == -11) {
				openCount += state;
				continue;
			}
			JSONObject offer = offers.get(id);
			int last = getState(id);
			if (offer == null || state <= last) {
				continue;
			}
			states.put(id, state);
			int rewardAt = offer.getInt("type") == 0 ? 4 : 5;
			if (id >= 10000 && state >= rewardAt && !rewarded.contains(id)
					&& rewarded.size() < data.getInt("activateLimit")) {
				rewarded.add(id);
				awarded += points;
			}
		}
		return awarded;
	}

	private JSONObject toWire(JSONObject o) throws JSONException {
		JSONObject w = new JSONObject();
		for (String[] f : FIELDS) {
			if (o.has(f[0])) {
				w.put(f[1], o.get(f[0]));
			}
		}
		w.put("g", base() + "/files/" + o.getString("apk"));
		w.put("h", base() + "/files/" + o.getString("icon"));
		w.put("i", o.getString("icon"));
		JSONArray shots = new JSONArray();
		JSONArray names = o.optJSONArray("screenshots");
		for (int i = 0; names != null && i < names.length(); i++) {
			shots.put(base() + "/files/" + names.getString(i));
		}
		w.put("q", shots);
		return w;
	}

	private void serveFile(HttpExchange ex, String name) throws IOException {
		byte[] content;
		if (name.endsWith(".png")) {
			boolean icon = name.startsWith("icon");
			BufferedImage img = new BufferedImage(icon ? 72 : 240, icon ? 72 : 400, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < img.getHeight(); y++) {
				for (int x = 0; x < img.getWidth(); x++) {
					img.setRGB(x, y, name.hashCode() & 0xffffff);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			content = out.toByteArray();
		} else if (apkPackages.containsKey(name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				ZipEntry entry = new ZipEntry("package");
				entry.setTime(0); // the same bytes on every request, so that a resumed download matches
				zip.putNextEntry(entry);
				zip.write(apkPackages.get(name).getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			content = out.toByteArray();
		} else {
			send(ex, 404, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
			if (from >= content.length) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + content.length);
				send(ex, 416, new byte[0]);
				return;
			}
			ex.getResponseHeaders().set("Content-Range",
					"bytes " + from + "-" + (content.length - 1) + "/" + content.length);
			byte[] part = new byte[content.length - from];
			System.arraycopy(content, from, part, 0, part.length);
			send(ex, 206, part);
		} else {
			send(ex, 200, content);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					q.put(kv.substring(0, i), kv.substring(i + 1));
				}
			}
		}
		return q;
	}

	private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
