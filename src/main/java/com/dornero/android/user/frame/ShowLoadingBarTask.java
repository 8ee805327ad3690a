package com.dornero.android.user.frame;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Shows a progress dialog on the activity and keeps it in loadingDialogs for CloseLoadingBarTask.
 */
final class ShowLoadingBarTask implements Runnable {
	final UserPlugin plugin;
	final Activity activity;

	ShowLoadingBarTask(UserPlugin plugin, Activity activity) {
		this.plugin = plugin;
		this.activity = activity;
	}

	@Override
	public void run() {
		ProgressDialog dialog = new ProgressDialog(activity);
		plugin.loadingDialogs.add(dialog);
		dialog.show();
	}
}
