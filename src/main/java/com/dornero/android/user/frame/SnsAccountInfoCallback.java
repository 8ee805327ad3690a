package com.dornero.android.user.frame;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.frame.bean.Account;

import java.util.Map;

/**
 * The account of a third-party (sns) login: it ends the login with the sns extras, or the
 * plug-in's authListener gets the error.
 */
final class SnsAccountInfoCallback implements UserPlugin.AccountCallback {
	final UserPlugin plugin;
	final Map<String, Object> extrasInfo;

	SnsAccountInfoCallback(UserPlugin plugin, Map<String, Object> extrasInfo) {
		this.plugin = plugin;
		this.extrasInfo = extrasInfo;
	}

	@Override
	public void onAccount(Account account) {
		plugin.onGetAccountInfoSuccessV2(account, extrasInfo);
	}

	@Override
	public void onError(ServerError error) {
		if (plugin.authListener != null) {
			plugin.authListener.onError(error.err_code, error.err_detail);
		}
	}
}
