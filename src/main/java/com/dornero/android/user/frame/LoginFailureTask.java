/*
 * Turns a failed login result into an onError call on the handler's listener, taking code and
 * message from a JSON error payload that has error_code.
 */
package com.dornero.android.user.frame;

import org.json.JSONException;
import org.json.JSONObject;

import com.s1.lib.plugin.PluginResult;

final class LoginFailureTask implements Runnable {
	final AuthResultHandler handler;
	final PluginResult result;

	LoginFailureTask(AuthResultHandler handler, PluginResult result) {
		this.handler = handler;
		this.result = result;
	}

	@Override
	public void run() {
		Object errorData = result.getData();
		// For example, data {"error_code":5,"msg":"bad"} yields onError(5, "bad"), while a
		// non-JSON payload or one lacking error_code yields -2.
		if (errorData instanceof JSONObject && ((JSONObject) errorData).has("error_code")) {
			try {
				JSONObject jsonObject = (JSONObject) errorData;
				// A missing "msg" or a non-integer code throws here, and then reports code -2.
				handler.listener.onError(jsonObject.getInt("error_code"),
						jsonObject.getString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
				handler.listener.onError(-2, "login failed!");
			}
		} else {
			handler.listener.onError(-2, "login failed!");
		}
	}
}
