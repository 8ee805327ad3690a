package com.dornero.android.user.frame;

import com.s1.lib.internal.ServerError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The token LoginWayChooser got: a registered guest's name and password are kept for the next
 * time, the token is saved and the background login goes on with its account
 * (accountInfoListener). A failure fails the background login on the main thread. isFromInit is
 * not needed: backgroundLogin has kept the init handler already.
 */
final class LoginStatusCallback extends MainThreadReply {

	LoginStatusCallback(UserPlugin plugin, boolean isFromInit) {
		super(plugin);
	}

	@Override
	public void onSuccess(Object result) {
		try {
			JSONObject token = new JSONObject((String) result).getJSONObject("result");
			if (token.has("login_name")) {
				plugin.userHelper.saveQuickLogin(token.getString("login_name"), true,
						token.getString("password"));
			}
			plugin.saveToken(token.getString("token_key"), token.getString("token_secret"));
		} catch (JSONException e) {
			ServerError error = new ServerError();
			error.err_code = -1;
			error.err_detail = e.getMessage();
			onFail(error);
			return;
		}
		// already on the request executor
		new AccountInfoTask(plugin, true, plugin.accountInfoListener).run();
	}

	@Override
	public void run() {
		plugin.onBackgroundLoginFailed(error);
	}
}
