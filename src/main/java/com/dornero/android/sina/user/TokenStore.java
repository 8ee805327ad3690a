/*
 * Persists one Weibo token in a SharedPreferences file under four keys and rebuilds it on load.
 * Every method ignores a null context, save also ignores a null token, and writes are synchronous
 * commits.
 */
package com.dornero.android.sina.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public final class TokenStore {
	private static final String PREFS_NAME = "sina_com_weibo_sdk_android";
	private static final String KEY_UID = "sina_uid";
	private static final String KEY_ACCESS_TOKEN = "sian_access_token";
	private static final String KEY_EXPIRES_IN = "sina_expires_in";
	private static final String KEY_REFRESH_TOKEN = "sina_refresh_token";

	public static void save(Context context, Oauth2AccessToken token) {
		if (context != null && token != null) {
			SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(KEY_UID, token.getUid());
			editor.putString(KEY_ACCESS_TOKEN, token.getToken());
			editor.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
			// Only the absolute expiry time is stored, not expires_in. A loaded token therefore
			// carries just the uid, token, refresh token and expiry.
			editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
			editor.commit();
		}
	}

	public static Oauth2AccessToken load(Context context) {
		// With a non-null context, load never returns null. Missing keys give empty strings and an
		// expiry of 0, so callers test the token string, as SinaAuthManager does.
		Oauth2AccessToken token = null;
		if (context != null) {
			token = new Oauth2AccessToken();
			SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
			token.setUid(pref.getString(KEY_UID, ""));
			token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
			token.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN, ""));
			token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
		}
		return token;
	}

	public static void clear(Context context) {
		if (context != null) {
			SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			// editor.clear removes every key in the file, not only the four token keys.
			editor.clear();
			editor.commit();
		}
	}

}
