/*
 * Stand-in for the pay server (http://payment-server.example/payment/payment.action), the billing
 * service com.drararo.pay.data.NetworkClient talks to. Its channels, help texts and SMS price items
 * come from pay-server.json beside this file.
 *
 * Requests: POST <url>?requestId=N&v=2, body = PayloadCodec's form (Base64 of UTF-8) of JSON
 * {"device":{...}, "charge":{...}, "priceInfo":{...}, "payRecord":{...}}; replies in the same form.
 * requestId 5: channel list, answered at the root {resultCode, helpMsg, data}, data = JSON text
 *   {"channelInfo":[channels], "priceInfo":[SMS price items at the charge's amount, all when it is 0]};
 * 0: a charge; it gets a new order id and token, answered under "response" {resultCode, orderId, order, data}:
 *   data is the token (methods 1-4, with bargainorId for Tenpay) or, for prepaid cards (5), the query of
 *   Yeepay's command.action (orderId, amount in yuan, card = the charge's paymentInfo). An SMS charge must name a price item
 *   at its price; a charge of no amount is refused;
 * 2: payment report, kept; it must name an order of this server, if any; 3 online; 4 heartbeat.
 * The order state ("order") is "0" (unpaid): payments are made through the channels' services.
 *
 * Start: PayServer s = PayServer.start(); System.setProperty("drararo.pay.address", s.getUrl());
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PayServer {

	private static final String ACTION = "/payment/payment.action";

	private final HttpServer http;
	private final JSONObject data;
	private final Map<String, JSONObject> orders = new HashMap<>();
	private final List<JSONObject> reports = new ArrayList<>();
	private final List<String> requestIds = new ArrayList<>();
	private int orderCount;

	private PayServer() throws IOException {
		try (InputStream in = PayServer.class.getResourceAsStream("pay-server.json")) {
			data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IOException("pay-server.json", e);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext(ACTION, this::handle);
		http.start();
	}

	/** Starts the server on a free port of this machine. */
	public static PayServer start() throws IOException {
		return new PayServer();
	}

	public void stop() {
		http.stop(0);
	}

	/** The payment.action address, for the drararo.pay.address setting. */
	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + ACTION;
	}

	/** The payment reports received (requestId 2), oldest first. */
	public synchronized List<JSONObject> getReports() {
		return new ArrayList<>(reports);
	}

	/** The requestId of every request received, oldest first. */
	public synchronized List<String> getRequestIds() {
		return new ArrayList<>(requestIds);
	}

	private void handle(HttpExchange ex) throws IOException {
		String reply;
		try {
			String query = ex.getRequestURI().getRawQuery();
			String id = query == null ? "" : query.replaceAll("^(?:.*&)?requestId=([^&]*).*$", "$1");
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject request = new JSONObject(new String(Base64.getDecoder().decode(body.trim()), StandardCharsets.UTF_8));
			reply = answer(id, request).toString();
		} catch (Exception e) {
			ex.sendResponseHeaders(400, -1);
			ex.close();
			return;
		}
		byte[] out = Base64.getEncoder().encode(reply.getBytes(StandardCharsets.UTF_8));
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private synchronized JSONObject answer(String requestId, JSONObject request) throws JSONException {
		requestIds.add(requestId);
		JSONObject response = new JSONObject();
		response.put("resultCode", request.has("device") ? 0 : 1);
		switch (requestId) {
		case "5":
			return channelList(request.optJSONObject("charge"), response);
		case "0":
			charge(request.optJSONObject("charge"), request.optJSONObject("priceInfo"), response);
			break;
		case "2":
			JSONObject record = request.optJSONObject("payRecord");
			if (record == null || (record.has("orderId") && !orders.containsKey(record.getString("orderId")))) {
				response.put("resultCode", 3);
			} else {
				reports.add(record);
				response.put("orderId", record.optString("orderId", null));
				response.put("order", "0");
			}
			break;
		case "3":
		case "4":
			break;
		default:
			response.put("resultCode", -1);
		}
		return new JSONObject().put("response", response);
	}

	private JSONObject channelList(JSONObject charge, JSONObject response) throws JSONException {
		long amount = charge == null ? 0 : charge.optLong("amount");
		JSONArray prices = new JSONArray();
		JSONArray all = data.getJSONArray("prices");
		for (int i = 0; i < all.length(); i++) {
			if (amount == 0 || all.getJSONObject(i).getLong("price") == amount) {
				prices.put(all.getJSONObject(i));
			}
		}
		JSONObject list = new JSONObject().put("channelInfo", data.getJSONArray("channels")).put("priceInfo", prices);
		return response.put("helpMsg", data.getJSONObject("helpMsg").toString()).put("data", list.toString());
	}

	private void charge(JSONObject charge, JSONObject priceInfo, JSONObject response) throws JSONException {
		if (charge == null || charge.optLong("amount") <= 0) {
			response.put("resultCode", 1);
			return;
		}
		long amount = charge.getLong("amount");
		if (priceInfo != null && !hasPrice(priceInfo.optString("serviceId"), amount)) {
			response.put("resultCode", 2);
			return;
		}
		String orderId = String.format("%tY%<tm%<td%05d", new java.util.Date(), ++orderCount);
		String token = UUID.randomUUID().toString().replace("-", "");
		orders.put(orderId, charge);
		response.put("orderId", orderId).put("order", "0").put("data", token);
		if (charge.optInt("paymentMethod") == 3) {
			response.put("bargainorId", data.getString("bargainorId"));
		} else if (charge.optInt("paymentMethod") == 5) {
			response.put("data", "orderId=" + orderId + "&amount=" + BigDecimal.valueOf(amount, 2).toPlainString() + "&card="
					+ URLEncoder.encode(charge.optString("paymentInfo"), StandardCharsets.UTF_8));
		}
	}

	private boolean hasPrice(String serviceId, long amount) throws JSONException {
		JSONArray all = data.getJSONArray("prices");
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			if (p.getString("serviceId").equals(serviceId) && p.getLong("price") == amount) {
				return true;
			}
		}
		return false;
	}
}
