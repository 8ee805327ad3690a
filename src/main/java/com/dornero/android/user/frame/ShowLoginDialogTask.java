package com.dornero.android.user.frame;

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
