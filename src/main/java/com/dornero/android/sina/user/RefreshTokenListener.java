/*
 * Handles the response to the Weibo refresh-token request. A JSON body with "access_token" updates
 * the manager's token in place, creating it if absent, replaces the stored copy and passes it to
 * callback.onToken. A body without that key, or a Weibo exception, falls back to starting
 * AuthActivity. Unparsable JSON is reported as error -1.
 */
package com.dornero.android.sina.user;

import android.app.Activity;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 刷新token的请求反馈监听器
 */
final class RefreshTokenListener implements RequestListener {
	final SinaAuthManager manager;
	final Activity activity;
	final SinaAuthManager.AuthCallback callback;

	RefreshTokenListener(SinaAuthManager manager, Activity activity, SinaAuthManager.AuthCallback callback) {
		this.manager = manager;
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		// 刷新token遇到错误，重新进行授权
		e.printStackTrace();

		// runOnUiThread puts the activity launch on the main thread, whatever thread this callback
		// runs on.
		activity.runOnUiThread(new StartAuthRunnable(manager, activity));

	}

	@Override
	public final void onComplete(String response) {
		try {
			JSONObject tokenMap = new JSONObject(response);

			if (tokenMap.has("access_token")) {
				if (manager.token == null) {
					manager.token = new Oauth2AccessToken();
				}
				manager.token.setToken(tokenMap.getString("access_token"));
				manager.token.setRefreshToken(tokenMap.getString("refresh_token"));
				manager.token.setExpiresTime(tokenMap.getLong("expires_in"));
				manager.token.setExpiresIn(String.valueOf(tokenMap.getLong("expires_in")));
				manager.token.setUid(tokenMap.getString("uid"));

				// 保存用户信息
				TokenStore.clear(activity);
				TokenStore.save(activity, manager.token);

				callback.onToken(manager.token);
			} else {
				activity.runOnUiThread(new StartAuthRunnable(manager, activity));
			}

		} catch (JSONException e) {
			e.printStackTrace();

			callback.onError(-1, e.getMessage());
		}
	}
}
