/*
 * Starts AuthActivity from the given activity. Callers post it with runOnUiThread so that the
 * launch happens on the main thread.
 */
package com.dornero.android.sina.user;

import android.app.Activity;
import android.content.Intent;

final class StartAuthRunnable implements Runnable {
	final SinaAuthManager manager;
	final Activity activity;

	StartAuthRunnable(SinaAuthManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent(activity, AuthActivity.class);
		activity.startActivity(intent);
	}
}
