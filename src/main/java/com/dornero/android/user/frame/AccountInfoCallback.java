package com.dornero.android.user.frame;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.frame.bean.Account;

/**
 * The account of a background login: success or failure of the whole background login.
 */
final class AccountInfoCallback implements UserPlugin.AccountCallback {
	final UserPlugin plugin;

	AccountInfoCallback(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onAccount(Account account) {
		plugin.onBackgroundLoginFinished(account);
	}

	@Override
	public void onError(ServerError error) {
		plugin.onBackgroundLoginFailed(error);
	}
}
