// Stand-in for the game's server at Client_Url, on 127.0.0.1: it accepts any non-empty token.
package com.zenvenor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class GameServer {

	private final HttpServer mServer;
	private final HashMap<String, String> mUids = new HashMap<>();
	public final String mUrl;
	public final BlockingQueue<String> mReceived = new LinkedBlockingQueue<>();

	public GameServer(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
		mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		HashMap<String, String> query = new HashMap<>();
		for (NameValuePair pair : URLEncodedUtils.parse(exchange.getRequestURI(), "UTF-8")) {
			query.put(pair.getName(), pair.getValue());
		}
		String token = query.getOrDefault("token", "");
		String body = "{\"valid\":\"" + mUids.containsKey(token) + "\"}";
		if (exchange.getRequestURI().getPath().equals("/check_token")) {
			if (!token.isEmpty()) {
				mUids.putIfAbsent(token, String.valueOf(mUids.size() + 1));
			}
			body = token.isEmpty() ? "{\"status\":0}" : "{\"status\":1,\"data\":{\"UID\":\"" + mUids.get(token) + "\"}}";
		} else if (exchange.getRequestURI().getPath().equals("/imei")) {
			mReceived.add(query.get("imei") + " " + query.get("uid"));
			body = "{\"status\":1}";
		}
		exchange.sendResponseHeaders(200, body.length());
		exchange.getResponseBody().write(body.getBytes());
		exchange.close();
	}
}
