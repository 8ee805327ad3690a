/*
 * Adapts the HTTP client's callbacks to one BaseHttpRequest. When encryption is on, each non-null
 * body is decrypted with that request's cipher, then passed to the request's own onSuccess or
 * onFailure with the other arguments unchanged.
 */
package com.tencent.agsdk.framework.network;

import com.tencent.agsdk.libware.http.HttpResponseCallback;
import com.tencent.agsdk.libware.tools.Logger;

import org.apache.http.Header;

class ResponseHandler extends HttpResponseCallback {
	final BaseHttpRequest request;

	ResponseHandler(BaseHttpRequest request) {
		this.request = request;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A null body is forwarded as null without decryption.
		if (responseBody == null) {
			Logger.d("responseBody is null");
		} else if (BaseHttpRequest.encrypt) {
			responseBody = this.request.cipher.decrypt(responseBody);
		}
		this.request.onSuccess(statusCode, headers, responseBody);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (responseBody == null) {
			Logger.d("responseBody is null");
		} else if (BaseHttpRequest.encrypt) {
			responseBody = this.request.cipher.decrypt(responseBody);
		}
		this.request.onFailure(statusCode, headers, responseBody,
				error);
	}
}
