package com.dornero.android.user.frame;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply of account/login or account/register from the login dialog,
 * {"result":{"token_key","token_secret",..}}: the token is saved and its account fetched, not
 * taken from the cache, which may hold another account. DirectLoginTask ends the login.
 */
final class LedouLoginCallback implements RequestCallback {
	final UserPlugin plugin;
	final UserPlugin.LoginParams params;

	LedouLoginCallback(UserPlugin plugin, UserPlugin.LoginParams params) {
		this.plugin = plugin;
		this.params = params;
	}

	@Override
	public void onSuccess(Object result) {
		try {
			JSONObject token = new JSONObject((String) result).getJSONObject("result");
			plugin.saveToken(token.getString("token_key"), token.getString("token_secret"));
		} catch (JSONException e) {
			ServerError error = new ServerError();
			error.err_code = -1;
			error.err_detail = e.getMessage();
			onFail(error);
			return;
		}
		// already on the request executor
		new AccountInfoTask(plugin, true, new DirectLoginTask(plugin, params)).run();
	}

	@Override
	public void onFail(ServerError error) {
		new DirectLoginTask(plugin, params).onError(error);
	}
}
