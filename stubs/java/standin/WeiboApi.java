/*
 * Stand-in for the Weibo API server, part of StandInServer: oauth2/access_token issues tokens
 * (grant_type=sso: the token the Weibo app would hand out for an app key; grant_type=refresh_token:
 * a new pair for a refresh token issued here) and 2/statuses/upload.json takes a multipart post of
 * a status with a picture. Tokens are kept in memory; the account server checks them through
 * uidForToken.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class WeiboApi {
	private static final long EXPIRES_IN = 30L * 24 * 3600;
	/** The Weibo user signed in on the device, one per app key. */
	private static final Map<String, String> appUsers = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> accessTokens = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> refreshTokens = new ConcurrentHashMap<String, String>();
	private static final AtomicLong nextUid = new AtomicLong(5_000_000_001L);
	private static final AtomicLong nextStatusId = new AtomicLong(4_000_000_000_000_001L);

	static void register(HttpServer server) {
		server.createContext("/oauth2/access_token", WeiboApi::accessToken);
		server.createContext("/2/statuses/upload.json", WeiboApi::upload);
	}

	/** The uid of a Weibo access token issued here, or null for an unknown token. */
	public static String uidForToken(String accessToken) {
		return accessToken == null ? null : accessTokens.get(accessToken);
	}

	private static void accessToken(HttpExchange exchange) throws IOException {
		Map<String, String> params = StandInServer.params(exchange, StandInServer.body(exchange));
		String grantType = params.get("grant_type");
		String clientId = params.get("client_id");
		String uid;
		if ("sso".equals(grantType) && clientId != null && !clientId.isEmpty()) {
			uid = appUsers.computeIfAbsent(clientId, key -> String.valueOf(nextUid.getAndIncrement()));
		} else if ("refresh_token".equals(grantType)) {
			uid = params.get("refresh_token") == null ? null : refreshTokens.remove(params.get("refresh_token"));
			if (uid == null) {
				error(exchange, 400, 21325, "invalid refresh_token");
				return;
			}
		} else {
			error(exchange, 400, 21323, "unsupported grant_type or missing client_id");
			return;
		}
		String accessToken = newToken();
		String refreshToken = newToken();
		accessTokens.put(accessToken, uid);
		refreshTokens.put(refreshToken, uid);
		JsonObject json = new JsonObject();
		json.addProperty("access_token", accessToken);
		json.addProperty("refresh_token", refreshToken);
		json.addProperty("expires_in", EXPIRES_IN);
		json.addProperty("uid", uid);
		StandInServer.reply(exchange, 200, json.toString());
	}

	private static void upload(HttpExchange exchange) throws IOException {
		Map<String, byte[]> parts = multipart(exchange);
		String uid = parts.containsKey("access_token") ? uidForToken(text(parts.get("access_token"))) : null;
		if (uid == null) {
			error(exchange, 401, 21332, "invalid_access_token");
			return;
		}
		if (!parts.containsKey("status") || parts.get("status").length == 0) {
			error(exchange, 400, 20008, "content is null");
			return;
		}
		if (!parts.containsKey("pic") || parts.get("pic").length == 0) {
			error(exchange, 400, 20007, "picture is missing");
			return;
		}
		JsonObject user = new JsonObject();
		user.addProperty("id", Long.parseLong(uid));
		JsonObject json = new JsonObject();
		json.addProperty("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()));
		json.addProperty("id", nextStatusId.getAndIncrement());
		// statuses come url-encoded
		json.addProperty("text", URLDecoder.decode(text(parts.get("status")), StandardCharsets.UTF_8));
		json.add("user", user);
		StandInServer.reply(exchange, 200, json.toString());
	}

	/** The parts of a multipart/form-data body by name; empty when the body is not one. */
	private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
		byte[] body = StandInServer.body(exchange);
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (type == null || !type.startsWith("multipart/form-data") || at < 0) {
			return parts;
		}
		byte[] delimiter = ("\r\n--" + type.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		// the first delimiter has no line break before it: read the body as if it had one
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int start = indexOf(data, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(data, delimiter, headersStart);
			int headersEnd = indexOf(data, blank, headersStart);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				break;
			}
			String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			int name = headers.indexOf("name=\"");
			if (name >= 0) {
				byte[] value = new byte[next - headersEnd - 4];
				System.arraycopy(data, headersEnd + 4, value, 0, value.length);
				parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)), value);
			}
			start = next;
		}
		return parts;
	}

	/** Where pattern starts in data from index from on; -1 when absent. */
	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String text(byte[] value) {
		return new String(value, StandardCharsets.UTF_8);
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static void error(HttpExchange exchange, int status, int code, String message) throws IOException {
		JsonObject json = new JsonObject();
		json.addProperty("error", message);
		json.addProperty("error_code", code);
		json.addProperty("request", exchange.getRequestURI().getPath());
		StandInServer.reply(exchange, status, json.toString());
	}
}
