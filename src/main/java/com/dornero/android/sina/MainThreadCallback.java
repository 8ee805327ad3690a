/*
 * Wraps a PluginResultHandler so that each result is not handed over directly but passed to the
 * plugin's post method as a ResultDelivery, whose run then gives it to the wrapped handler.
 */
package com.dornero.android.sina;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class MainThreadCallback implements PluginResultHandler {
	final Sina plugin;
	final PluginResultHandler callback;

	MainThreadCallback(Sina plugin, PluginResultHandler callback) {
		this.plugin = plugin;
		this.callback = callback;
	}

	@Override
	public final void onHandlePluginResult(PluginResult result) {
		plugin.post(new ResultDelivery(this, result));
	}
}
