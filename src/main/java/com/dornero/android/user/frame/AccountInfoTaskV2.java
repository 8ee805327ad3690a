package com.dornero.android.user.frame;

import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.ServerError;
import com.dornero.android.user.frame.bean.Account;

import java.util.HashMap;
import java.util.Map;

/**
 * AccountInfoTask for a third-party login: the sns extras (sns_access_token, sns_uid) go with the
 * account/basic_info request. Fetches on the request executor, answers the listener on the main
 * thread.
 */
final class AccountInfoTaskV2 implements Runnable {
	final UserPlugin plugin;
	final Map<String, Object> extrasInfo;
	final UserPlugin.AccountCallback listener;
	private boolean fetched;
	private Object result;

	AccountInfoTaskV2(UserPlugin plugin, boolean refreshToken, Map<String, Object> extrasInfo,
			UserPlugin.AccountCallback listener) {
		this.plugin = plugin;
		this.extrasInfo = extrasInfo;
		this.listener = listener;
	}

	@Override
	public void run() {
		if (!fetched) {
			Map<String, String> params = new HashMap<String, String>();
			if (extrasInfo != null) {
				for (Map.Entry<String, Object> extra : extrasInfo.entrySet()) {
					params.put(extra.getKey(), String.valueOf(extra.getValue()));
				}
			}
			result = RequestExecutor.makeRequest("GET", "account/basic_info", params, 0, Account.class);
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
