/*
 * Stand-in for the game SDK's notice server, not part of the product: /notice/gather_data/ takes
 * the TEA-encrypted gather report of a registered app, checks the signed URL
 * (sig = md5(appKey + timestamp)) and answers with a TEA-encrypted {"ret":..,"msg":..}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.agsdk.libware.crypto.CipherKeys;
import com.tencent.agsdk.libware.crypto.TeaCipher;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class NoticeApi {
	/** The apps the server knows: app id -> app key (the one in src/main/assets/agsdkconfig.ini). */
	private static final Map<String, String> APPS = new HashMap<String, String>();

	static {
		APPS.put("1100000001", "5f3a9c2e71d84b06a8e4c1f92d7b3e60");
	}

	private NoticeApi() {
	}

	static void register(HttpServer server) {
		server.createContext("/notice/gather_data/", NoticeApi::gather);
	}

	private static void gather(HttpExchange exchange) throws IOException {
		TeaCipher cipher = new TeaCipher(CipherKeys.DEFAULT_KEY);
		// query parameters only: the body is cipher text sent as a form
		Map<String, String> params = StandInServer.params(exchange, new byte[0]);
		String appKey = APPS.get(params.get("appid"));
		int ret;
		String msg;
		if (appKey == null || !"1".equals(params.get("encode"))
				|| !md5(appKey + params.get("timestamp")).equals(params.get("sig"))) {
			ret = 1;
			msg = "sig error";
		} else {
			byte[] plain = cipher.decrypt(StandInServer.body(exchange));
			ret = 2;
			msg = "bad body";
			try {
				// the report must be the signed app's
				if (plain != null && params.get("appid").equals(new JSONObject(new String(plain, StandardCharsets.UTF_8)).getString("appid"))) {
					ret = 0;
					msg = "success";
				}
			} catch (JSONException e) {
				// ret stays 2
			}
		}
		String json = "{\"ret\":" + ret + ",\"msg\":\"" + msg + "\"}";
		StandInServer.reply(exchange, 200, cipher.encrypt(json.getBytes(StandardCharsets.UTF_8)));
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
