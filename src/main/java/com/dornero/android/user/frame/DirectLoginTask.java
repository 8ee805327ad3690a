package com.dornero.android.user.frame;

import com.s1.lib.internal.ServerError;
import com.dornero.android.user.frame.bean.Account;

/**
 * The end of a login from the login dialog, on the main thread: the account goes to
 * onGetAccountInfoSuccess, which answers loginHandler, and then the dialog's callback gets
 * STATUS_DONE; an error gives it STATUS_ERROR with the server's message.
 */
final class DirectLoginTask implements UserPlugin.AccountCallback, Runnable {
	final UserPlugin plugin;
	final UserPlugin.LoginParams params;
	private Account account;
	private ServerError error;

	DirectLoginTask(UserPlugin plugin, UserPlugin.LoginParams params) {
		this.plugin = plugin;
		this.params = params;
	}

	@Override
	public void onAccount(Account account) {
		this.account = account;
		plugin.post(this);
	}

	@Override
	public void onError(ServerError error) {
		this.error = error;
		plugin.post(this);
	}

	@Override
	public void run() {
		UserPlugin.ResultCallback callback = params.callback;
		if (account != null) {
			plugin.onGetAccountInfoSuccess(account);
			if (callback != null) {
				callback.onResult(UserPlugin.ResultCallback.STATUS_DONE, null);
			}
		} else if (callback != null) {
			callback.onResult(UserPlugin.ResultCallback.STATUS_ERROR, error.err_detail);
		}
	}
}
