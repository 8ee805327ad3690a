/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: turns a reply into a
 * result or a ServerError. An error is a failed request, an HTTP error status or a body whose
 * error_code is not 0; the result is the body text, or the body mapped to the given class.
 */
package com.s1.lib.internal;

import com.s1.common.json.JsonMapper;
import com.s1.lib.net.HttpResponse;

import org.json.JSONObject;

public final class ResponseParser {
	private final HttpResponse response;

	public ResponseParser(HttpResponse response) {
		this.response = response;
	}

	public Object parse(Class<?> type) {
		ServerError error = new ServerError();
		if (response.status == 0) {
			error.err_code = -1;
			error.err_detail = response.error == null ? "no response" : response.error.getMessage();
			return error;
		}
		JSONObject json = null;
		try {
			json = new JSONObject(response.body);
		} catch (Exception e) {
		}
		if (json != null && json.optInt("error_code", 0) != 0) {
			error.err_code = json.optInt("error_code");
			error.err_detail = json.optString("msg");
			return error;
		}
		if (response.status >= 400) {
			error.err_code = response.status;
			error.err_detail = response.body;
			return error;
		}
		return type == null ? response.body : new JsonMapper().fromJson(response.body, type);
	}
}
