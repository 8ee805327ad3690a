/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: the base of a plug-in
 * that the host creates and initializes, with a handler on the main looper.
 */
package com.s1.lib.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.s1.lib.plugin.interfaces.PluginInterface;

public abstract class Plugin implements PluginInterface {
	protected final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context applicationContext;

	@Override
	public final void initialize(Context context) {
		applicationContext = context.getApplicationContext();
		onInitialize(applicationContext);
	}

	protected abstract void onInitialize(Context context);

	public Context getApplicationContext() {
		return applicationContext;
	}

	/** Runs the task on the main thread. */
	public void post(Runnable task) {
		mainHandler.post(task);
	}
}
