package com.dornero.android.user.frame;

/**
 * The one background login that resetLogin and retryBgLogin post. It runs as the login from init,
 * so initLoginHandler still gets the result.
 */
final class BackgroundLoginTask implements Runnable {
	final UserPlugin plugin;

	BackgroundLoginTask(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		plugin.backgroundLogin(plugin.initLoginHandler, true, 1);
	}
}
