// Stand-in for the log server at CYLogSdk.BRIBELOG, which can't be had here: it checks each POSTed
// sign=…&data=…&time=… form and keeps the events of well-signed data for its caller to read.
package com.norbenix.log.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class LogServer {

	private final HttpServer server;
	private final String key;
	private final BlockingQueue<JSONObject> events = new LinkedBlockingQueue<JSONObject>();

	/** Listens on 127.0.0.1 at port (0 takes a free one) and checks signs with key. */
	public LogServer(int port, String key) throws IOException {
		this.key = key;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The next event of well-signed data, in the order they came; null when none comes in time. */
	public JSONObject nextEvent(long timeoutMs) throws InterruptedException {
		return events.poll(timeoutMs, TimeUnit.MILLISECONDS);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2) {
				form.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
			}
		}
		String data = form.get("data");
		String answer = "sign error";
		JSONArray array = new JSONArray();
		if (data != null && md5(data + form.get("time") + key).equals(form.get("sign"))) {
			answer = "ok";
			try {
				array = new JSONArray(data);
			} catch (JSONException e) {
				answer = "bad data";
			}
		} else {
			System.out.println("log server: sign refused: " + body);
		}
		byte[] response = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, response.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(response);
		}
		// kept once answered, so that a caller who stops the server after reading lets the answer out
		for (int i = 0; i < array.length(); i++) {
			System.out.println("log server: sign held: " + array.optJSONObject(i));
			events.add(array.optJSONObject(i));
		}
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
