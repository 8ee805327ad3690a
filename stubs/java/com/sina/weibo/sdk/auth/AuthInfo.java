/*
 * Stand-in for the Weibo SDK: the app's sign-in settings, handed to SsoHandler. Only the app key
 * matters to the stand-in sign-in; the redirect address and scope belong to the real sign-in page.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	private final String appKey;

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}
}
