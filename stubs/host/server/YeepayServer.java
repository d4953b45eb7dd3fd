/*
 * Stand-in for Yeepay's card gateway (https://www.yeepay.com/app-merchant-proxy/command.action), the
 * billing service com.drararo.pay.data.NetworkClient.fetchCommandLines submits prepaid cards to.
 *
 * Request: GET <url>?orderId=..&amount=..&card=.., the query the pay server hands out for a card charge.
 * Reply: lines r1_Code= and orderId=. r1_Code is "1" (submitted) only for a complete query after a test's
 * own call setPaid(true), else "-1".
 *
 * Start: YeepayServer s = YeepayServer.start(); System.setProperty("drararo.yeepay.address", s.getUrl());
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YeepayServer {

	private static final String ACTION = "/app-merchant-proxy/command.action";

	private final HttpServer http;
	private final List<Map<String, String>> queries = new ArrayList<>();
	private boolean paid;

	private YeepayServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext(ACTION, this::handle);
		http.start();
	}

	/** Starts the server on a free port of this machine. */
	public static YeepayServer start() throws IOException {
		return new YeepayServer();
	}

	public void stop() {
		http.stop(0);
	}

	/** The command.action address, for the drararo.yeepay.address setting. */
	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + ACTION;
	}

	/** For a test's own call only: complete card submissions are answered r1_Code=1 from now on. */
	public synchronized void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** The queries received, oldest first. */
	public synchronized List<Map<String, String>> getQueries() {
		return new ArrayList<>(queries);
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		boolean complete = q.get("orderId") != null && q.get("amount") != null && q.get("card") != null;
		String code;
		synchronized (this) {
			queries.add(q);
			code = complete && paid ? "1" : "-1";
		}
		byte[] out = ("r1_Code=" + code + "\norderId=" + q.getOrDefault("orderId", "") + "\n")
				.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}
