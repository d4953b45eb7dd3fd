package com.drararo.wall.download;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A download host on localhost: serves one file, by Range (206) unless the path is /plain.*, 404 for /missing.* */
public class FileServer {
	public final byte[] body;
	public final List<String> ranges = new CopyOnWriteArrayList<>();
	/** if >= 0, the next answer stops after that many bytes and drops the connection */
	public volatile int cutAfter = -1;
	private final HttpServer http;

	public FileServer(byte[] body) throws IOException {
		this.body = body;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + path;
	}

	public void stop() {
		http.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String range = ex.getRequestHeaders().getFirst("Range");
		if (path.startsWith("/missing")) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		int from = 0;
		int code = 200;
		if (range != null && !path.startsWith("/plain")) {
			ranges.add(range);
			from = Integer.parseInt(range.replaceAll("\\D", ""));
			code = 206;
			ex.getResponseHeaders().add("Accept-Ranges", "bytes");
			ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
		}
		int n = body.length - from;
		ex.sendResponseHeaders(code, n);
		int cut = cutAfter;
		cutAfter = -1;
		OutputStream out = ex.getResponseBody();
		try {
			out.write(body, from, cut >= 0 ? cut : n);
			out.flush();
			ex.close();
		} catch (IOException dropped) {
			// a short answer: the connection is closed before the promised length
		}
	}
}
