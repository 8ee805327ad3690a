package com.dornero.android.user.frame;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply of a quick-login register: the account's name and password are kept for the next
 * background login (LoginWayChooser), then the login goes on as an account login.
 */
final class QuickLoginCallback implements RequestCallback {
	final UserPlugin plugin;
	final LedouLoginCallback login;

	QuickLoginCallback(UserPlugin plugin, UserPlugin.LoginParams params) {
		this.plugin = plugin;
		this.login = new LedouLoginCallback(plugin, params);
	}

	@Override
	public void onSuccess(Object result) {
		try {
			JSONObject account = new JSONObject((String) result).getJSONObject("result");
			plugin.userHelper.saveQuickLogin(account.getString("login_name"), true,
					account.getString("password"));
		} catch (JSONException e) {
			// the login reports the bad reply
		}
		login.onSuccess(result);
	}

	@Override
	public void onFail(ServerError error) {
		login.onFail(error);
	}
}
