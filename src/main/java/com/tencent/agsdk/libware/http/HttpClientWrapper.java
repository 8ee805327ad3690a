/*
 * Wraps one shared DefaultHttpClient with a pooling connection manager, so the cached pool's
 * threads can each run a request at once. post builds the request and hands it to PostTask, whose
 * thread calls execute, which then picks onSuccess or onFailure.
 */
package com.tencent.agsdk.libware.http;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests with Apache HttpClient on its own threads; the callback is called there.
 */
public class HttpClientWrapper {
	private final DefaultHttpClient httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public HttpClient getHttpClient() {
		return this.httpClient;
	}

	/**
	 * The same number of milliseconds is used for connecting and for waiting on data.
	 */
	public void setTimeout(int timeout) {
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
	}

	public void post(Context context, String url, Header[] headers, HttpEntity entity, String contentType, HttpResponseCallback callback) {
		HttpPost post = new HttpPost(url);
		if (headers != null) {
			post.setHeaders(headers);
		}
		// This is set after setHeaders, so contentType replaces any Content-Type given in headers.
		if (contentType != null) {
			post.setHeader("Content-Type", contentType);
		}
		post.setEntity(entity);
		executor.execute(new PostTask(this, post, callback));
	}

	void execute(HttpPost post, HttpResponseCallback callback) {
		HttpResponse response;
		byte[] body;
		try {
			response = httpClient.execute(post);
			body = response.getEntity() == null ? null : EntityUtils.toByteArray(response.getEntity());
		} catch (IOException e) {
			callback.onFailure(0, null, null, e);
			return;
		}
		int status = response.getStatusLine().getStatusCode();
		// Only 2xx counts as success: 204 with no entity gives onSuccess with a null body, while
		// 302 or 404 goes to onFailure with the body and an HttpResponseException.
		if (status >= 200 && status < 300) {
			callback.onSuccess(status, response.getAllHeaders(), body);
		} else {
			callback.onFailure(status, response.getAllHeaders(), body,
					new HttpResponseException(status, response.getStatusLine().getReasonPhrase()));
		}
	}
}
