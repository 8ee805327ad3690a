package com.dornero.android.user.frame;

/**
 * Switching account with several login plug-ins shows the same login dialog.
 */
final class SwitchAccountDialogTask implements Runnable {
	final UserPlugin plugin;

	SwitchAccountDialogTask(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		plugin.showLoginView();
	}
}
