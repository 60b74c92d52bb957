/*
 * Stand-in for the game's login and pay server (a game's server, not rebuilt here): a JDK HttpServer
 * on 127.0.0.1 at a free port, which tests and the example start and hand to setUrl. /login checks
 * a channel account and /create records an order; both answer {"code":1,"msg":"<JSON text>"}, and a
 * request that lacks what it needs gets code 0 and a message.
 */
package com.meldelia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class GameServer {
	/** The orders that /create recorded, each with sdkSimpleName, common, openId, orderId and queryId. */
	public final List<Map<String, String>> orders = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final HttpServer server;

	public GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
				try {
					JSONObject reply = path.equals("/login") ? login(query) : path.equals("/create") ? create(query) : null;
					if (reply == null) {
						exchange.sendResponseHeaders(404, -1);
					} else {
						byte[] body = reply.toString().getBytes("UTF-8");
						exchange.sendResponseHeaders(200, body.length);
						exchange.getResponseBody().write(body);
					}
				} catch (JSONException e) {
					exchange.sendResponseHeaders(500, -1);
				}
				exchange.close();
			}
		});
		server.start();
	}

	/** The address to give setUrl: loginUrl is this plus "/login", payUrl is this. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Signs in the channel's account as openId "gameChannelId_uid", with a fresh session token. */
	private JSONObject login(Map<String, String> query) throws JSONException {
		if (query.get("uid") == null || query.get("token") == null || query.get("userType") == null) {
			return answer(0, "uid, token and userType are needed");
		}
		JSONObject user = new JSONObject();
		user.put("openId", query.get("gameChannelId") + "_" + query.get("uid"));
		user.put("token", UUID.randomUUID().toString());
		user.put("userType", Integer.parseInt(query.get("userType")));
		user.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
		return answer(1, user.toString());
	}

	private JSONObject create(Map<String, String> query) throws JSONException {
		if (query.get("openId") == null || query.get("common") == null) {
			return answer(0, "openId and common are needed");
		}
		query.put("orderId", UUID.randomUUID().toString().replace("-", ""));
		query.put("queryId", UUID.randomUUID().toString());
		orders.add(query);
		return answer(1, new JSONObject().put("queryId", query.get("queryId")).put("orderId", query.get("orderId")).toString());
	}

	private static JSONObject answer(int code, String msg) throws JSONException {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	/** The query's values; an empty value counts as missing. */
	private static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] keyValue = pair.split("=", 2);
			if (keyValue.length == 2 && keyValue[1].length() > 0) {
				values.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
			}
		}
		return values;
	}
}
