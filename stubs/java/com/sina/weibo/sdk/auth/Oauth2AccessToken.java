/*
 * Stand-in for the Weibo SDK: an OAuth2 access token. expiresTime is the moment (ms since epoch)
 * the token stops being valid; setExpiresIn takes the server's expires_in seconds.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String uid;
	private String token;
	private String refreshToken;
	private long expiresTime;

	/** Reads the keys of a sign-in answer: access_token, expires_in, refresh_token, uid. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(values.getString("access_token"));
		token.setExpiresIn(values.getString("expires_in"));
		token.setRefreshToken(values.getString("refresh_token"));
		token.setUid(values.getString("uid"));
		return token;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public void setExpiresIn(String expiresIn) {
		setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
	}
}
