package com.dornero.android.user.frame;

import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.dornero.android.user.frame.bean.Account;

/**
 * The account of a login plug-in's token: it ends the login, or loginHandler gets the error as
 * {"error_code","msg"}.
 */
final class PluginTokenAccountCallback implements UserPlugin.AccountCallback {
	final UserPlugin plugin;

	PluginTokenAccountCallback(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onAccount(Account account) {
		plugin.onGetAccountInfoSuccess(account);
	}

	@Override
	public void onError(ServerError error) {
		if (plugin.loginHandler != null) {
			plugin.loginHandler.onHandlePluginResult(new PluginResult(
					PluginResult.Status.ERROR, error.toString()));
		}
	}
}
