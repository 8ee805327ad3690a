package com.dornero.android.user.frame;

import android.app.Dialog;

/**
 * Dismisses every loading dialog shown and forgets them.
 */
final class CloseLoadingBarTask implements Runnable {
	final UserPlugin plugin;

	CloseLoadingBarTask(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		for (Dialog dialog : plugin.loadingDialogs) {
			dialog.dismiss();
		}
		plugin.loadingDialogs.clear();
	}
}
