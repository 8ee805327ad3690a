/*
 * Stand-in for the Weibo SDK: runs an API request on its own thread and answers the listener there.
 * Addresses under https://api.weibo.com/ go to the "weibo.api.url" setting when it is set (the
 * stand-in server), else to the real address.
 */
package com.sina.weibo.sdk.net;

import android.content.Context;

public class AsyncWeiboRunner {
	static final String API_URL = "https://api.weibo.com/";

	public AsyncWeiboRunner(Context context) {
	}

	public void requestAsync(String url, WeiboParameters params, String method, RequestListener listener) {
		String base = System.getProperty("weibo.api.url");
		if (base != null && url.startsWith(API_URL)) {
			url = base + url.substring(API_URL.length());
		}
		new Thread(new RequestTask(url, params, method, listener), "weibo-request").start();
	}
}
