/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: signs a request with
 * the saved token: Authorization: Skynet token="..", signature=hex(HMAC-SHA1(secret, METHOD&url)).
 * Without a token the header carries an empty token and no signature.
 */
package com.s1.lib.internal;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class RequestSigner {
	public static String sign(String method, String url) {
		GlobalSettings settings = GlobalSettings.getInstance();
		String token = settings.getString("access_token");
		String secret = settings.getString("token_secret");
		if (!"true".equals(settings.getString("is_token_ready")) || token == null || secret == null) {
			return "Skynet token=\"\"";
		}
		return "Skynet token=\"" + token + "\", signature=\"" + signature(secret, method + "&" + url) + "\"";
	}

	public static String signature(String secret, String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			StringBuilder hex = new StringBuilder();
			for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
