package com.dornero.android.user.frame;

import android.content.Context;

import com.s1.lib.internal.RequestBuilder;
import com.s1.lib.internal.RequestExecutor;
import com.s1.lib.internal.RequestFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Background login without a saved token: the saved quick-login name and password log in, else a
 * guest is registered as a quick login. The reply goes to the callback.
 */
final class LoginWayChooser {

	void choose(Context context, LoginStatusCallback callback) {
		UserStorage storage = new UserStorage(context);
		String name = storage.getQuicklyLoginName();
		String password = storage.getQuickPassword();
		if (name != null && password != null) {
			RequestBuilder builder = RequestFactory.create(context, 0);
			builder.put("login_name", name);
			builder.put("login_password", password);
			builder.setCallback(callback);
			builder.execute();
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("type", "1");
			RequestExecutor.request("POST", "account/register", params, 0, null, callback);
		}
	}
}
