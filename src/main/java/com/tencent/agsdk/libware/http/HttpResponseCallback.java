package com.tencent.agsdk.libware.http;

import org.apache.http.Header;

/**
 * Gets a request's outcome on the thread that sent it. Status is 0 when no reply came.
 */
public abstract class HttpResponseCallback {
	public abstract void onSuccess(int statusCode, Header[] headers, byte[] body);

	public abstract void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error);
}
