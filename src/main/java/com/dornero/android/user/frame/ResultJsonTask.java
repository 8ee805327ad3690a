package com.dornero.android.user.frame;

/**
 * Gives a third-party login's result JSON to the plug-in's authListener.
 */
final class ResultJsonTask implements Runnable {
	final UserPlugin plugin;
	final String result;

	ResultJsonTask(UserPlugin plugin, String result) {
		this.plugin = plugin;
		this.result = result;
	}

	@Override
	public void run() {
		if (plugin.authListener != null) {
			plugin.authListener.onComplete(result);
		}
	}
}
