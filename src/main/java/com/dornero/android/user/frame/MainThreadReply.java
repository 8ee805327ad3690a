package com.dornero.android.user.frame;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.ServerError;

/**
 * A request's answer handled on the main thread: the reply text or the error is kept and run()
 * is posted through the plugin.
 */
abstract class MainThreadReply implements RequestCallback, Runnable {
	final UserPlugin plugin;
	String reply;
	ServerError error;

	MainThreadReply(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onSuccess(Object result) {
		reply = (String) result;
		plugin.post(this);
	}

	@Override
	public void onFail(ServerError error) {
		this.error = error;
		plugin.post(this);
	}
}
