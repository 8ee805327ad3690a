package com.dornero.android.user.frame;

import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.ServerError;
import com.dornero.android.user.frame.bean.Account;

/**
 * Runs twice: on the request executor it fetches account/basic_info with the saved token (the
 * executor keeps the reply in ResponseCache, which getAccountInfo reads) and posts itself; on the
 * main thread it answers the listener. refreshToken is not sent: the reply keeps the token it is
 * signed with.
 */
final class AccountInfoTask implements Runnable {
	final UserPlugin plugin;
	final UserPlugin.AccountCallback listener;
	private boolean fetched;
	private Object result;

	AccountInfoTask(UserPlugin plugin, boolean refreshToken, UserPlugin.AccountCallback listener) {
		this.plugin = plugin;
		this.listener = listener;
	}

	@Override
	public void run() {
		if (!fetched) {
			result = RequestExecutor.makeRequest("GET", "account/basic_info", null, 0, Account.class);
			fetched = true;
			plugin.post(this);
		} else if (listener != null) {
			if (result instanceof ServerError) {
				listener.onError((ServerError) result);
			} else {
				listener.onAccount((Account) result);
			}
		}
	}
}
