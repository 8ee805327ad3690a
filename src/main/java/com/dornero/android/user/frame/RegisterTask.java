package com.dornero.android.user.frame;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.ServerError;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers an account on the request executor. type "1" is a quick login, null a normal
 * register; no name and password make a guest whose name and password the server picks. The
 * reply goes to the callback on the executor; the plug-in is not needed for it.
 */
final class RegisterTask implements Runnable {
	final String type;
	final String username;
	final String password;
	final RequestCallback callback;

	RegisterTask(UserPlugin plugin, String type, String username, String password,
			RequestCallback callback) {
		this.type = type;
		this.username = username;
		this.password = password;
		this.callback = callback;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("login_name", username);
		params.put("password", password);
		params.put("type", type);
		Object result = RequestExecutor.makeRequest("POST", "account/register", params, 0, null);
		if (result instanceof ServerError) {
			callback.onFail((ServerError) result);
		} else {
			callback.onSuccess(result);
		}
	}
}
