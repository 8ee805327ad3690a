package com.dornero.android.user.frame;

/**
 * A third-party login result that could not be built: authListener gets -1 and the message.
 */
final class ErrorTask implements Runnable {
	final UserPlugin plugin;
	final Exception ex;

	ErrorTask(UserPlugin plugin, Exception ex) {
		this.plugin = plugin;
		this.ex = ex;
	}

	@Override
	public void run() {
		if (plugin.authListener != null) {
			plugin.authListener.onError(-1, ex.getMessage());
		}
	}
}
