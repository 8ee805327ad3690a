/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: an API request being
 * filled in, sent by RequestExecutor.
 */
package com.s1.lib.internal;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestBuilder {
	private final String method;
	private final String path;
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private RequestCallback callback;

	RequestBuilder(String method, String path) {
		this.method = method;
		this.path = path;
	}

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void setCallback(RequestCallback callback) {
		this.callback = callback;
	}

	public void execute() {
		RequestExecutor.request(method, path, params, 0, null, callback);
	}
}
