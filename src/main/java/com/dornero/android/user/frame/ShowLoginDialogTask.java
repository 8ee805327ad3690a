package com.dornero.android.user.frame;

/**
 * Shows the login dialog: a login with a way other than QIHOO, or a switch of account with several
 * login plug-ins.
 */
final class ShowLoginDialogTask implements Runnable {
	final UserPlugin plugin;

	ShowLoginDialogTask(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		plugin.showLoginView();
	}
}
