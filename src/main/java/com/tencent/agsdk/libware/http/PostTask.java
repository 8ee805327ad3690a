/*
 * Carries one prepared POST and its callback onto HttpClientWrapper's pool thread, where run sends
 * it and delivers the outcome on that same thread.
 */
package com.tencent.agsdk.libware.http;

import org.apache.http.client.methods.HttpPost;

final class PostTask implements Runnable {
	final HttpClientWrapper client;
	final HttpPost post;
	final HttpResponseCallback callback;

	PostTask(HttpClientWrapper client, HttpPost post, HttpResponseCallback callback) {
		this.client = client;
		this.post = post;
		this.callback = callback;
	}

	@Override
	public void run() {
		client.execute(post, callback);
	}
}
