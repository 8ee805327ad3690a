/*
 * Stand-in for the Weibo SDK's single sign-on through the Weibo app: no app is asked; the Weibo
 * server (the stand-in server under "weibo.api.url") issues a token for the app key at
 * oauth2/access_token with grant_type=sso. The listener hears on the activity's UI thread, unless
 * the activity has finished meanwhile, as an app's answer would not reach it either.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;

public class SsoHandler {
	final Activity activity;
	final AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
		this.authInfo = authInfo;
	}

	public void authorize(WeiboAuthListener listener) {
		WeiboParameters params = new WeiboParameters(authInfo.getAppKey());
		params.put("client_id", authInfo.getAppKey());
		params.put("grant_type", "sso");
		new AsyncWeiboRunner(activity).requestAsync("https://api.weibo.com/oauth2/access_token", params, "POST",
				new SsoTokenListener(this, listener));
	}

	/** The stand-in starts no sign-in activity, so no activity result belongs to it. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
