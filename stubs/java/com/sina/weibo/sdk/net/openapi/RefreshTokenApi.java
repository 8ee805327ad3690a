/*
 * Stand-in for the Weibo SDK: renews an access token with its refresh token at oauth2/access_token
 * (grant_type=refresh_token). The listener gets the server's JSON, or a WeiboException.
 */
package com.sina.weibo.sdk.net.openapi;

import android.content.Context;

import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public class RefreshTokenApi {
	private final Context context;

	private RefreshTokenApi(Context context) {
		this.context = context;
	}

	public static RefreshTokenApi create(Context context) {
		return new RefreshTokenApi(context);
	}

	public void refreshToken(String appKey, String refreshToken, RequestListener listener) {
		WeiboParameters params = new WeiboParameters(appKey);
		params.put("client_id", appKey);
		params.put("grant_type", "refresh_token");
		params.put("refresh_token", refreshToken);
		new AsyncWeiboRunner(context).requestAsync("https://api.weibo.com/oauth2/access_token", params, "POST",
				listener);
	}
}
