/*
 * Stand-in for the Weibo SDK: turns the server's token JSON into the sign-in Bundle (access_token,
 * expires_in, refresh_token, uid) and hands it, or the failure, to the WeiboAuthListener on the
 * activity's UI thread.
 */
package com.sina.weibo.sdk.auth.sso;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

final class SsoTokenListener implements RequestListener {
	final SsoHandler handler;
	final WeiboAuthListener listener;

	SsoTokenListener(SsoHandler handler, WeiboAuthListener listener) {
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public final void onComplete(String response) {
		try {
			JSONObject json = new JSONObject(response);
			Bundle values = new Bundle();
			values.putString("access_token", json.getString("access_token"));
			values.putString("expires_in", json.getString("expires_in"));
			values.putString("refresh_token", json.getString("refresh_token"));
			values.putString("uid", json.getString("uid"));
			handler.activity.runOnUiThread(new SsoAnswer(handler, listener, values, null));
		} catch (JSONException e) {
			onWeiboException(new WeiboException(e.getMessage()));
		}
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		handler.activity.runOnUiThread(new SsoAnswer(handler, listener, null, e));
	}
}
