package com.dornero.android.user.frame;

import java.util.Map;

/**
 * AccountInfoTask for a third-party login. The sns extras stay with the caller, which adds them
 * to the result (onGetAccountInfoSuccessV2).
 */
final class AccountInfoTaskV2 implements Runnable {
	final AccountInfoTask task;

	AccountInfoTaskV2(UserPlugin plugin, boolean refreshToken, Map<String, Object> extrasInfo,
			UserPlugin.AccountCallback listener) {
		task = new AccountInfoTask(plugin, refreshToken, listener);
	}

	@Override
	public void run() {
		task.run();
	}
}
