/*
 * Stand-in server, not part of the product: one JDK HttpServer on 127.0.0.1 that answers for the
 * account server (AccountApi), the Weibo API (WeiboApi) and the notice server (NoticeApi), with
 * everything kept in memory. Tests and the example start it; the settings in src/main/assets and
 * the weibo.api.url property point at it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {
	public static final int PORT = Integer.getInteger("standin.port", 18080);
	private static HttpServer server;

	/** Starts the server once; later calls return at once. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		HttpServer s;
		try {
			s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (BindException e) {
			// already started in this JVM by another class loader (another Robolectric sandbox)
			return;
		}
		AccountApi.register(s);
		WeiboApi.register(s);
		NoticeApi.register(s);
		s.setExecutor(Executors.newCachedThreadPool());
		s.start();
		server = s;
	}

	public static String baseUrl() {
		return "http://127.0.0.1:" + PORT + "/";
	}

	static byte[] body(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Query and url-encoded form parameters of the request, the form's winning. */
	static Map<String, String> params(HttpExchange exchange, byte[] body) {
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, StandardCharsets.UTF_8), params);
		}
		return params;
	}

	private static void parse(String query, Map<String, String> params) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static void reply(HttpExchange exchange, int status, String json) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		reply(exchange, status, json.getBytes(StandardCharsets.UTF_8));
	}
}
