/*
 * A Runnable that carries one plugin result and, when run, passes it to the handler wrapped by its
 * MainThreadCallback.
 */
package com.dornero.android.sina;

import com.s1.lib.plugin.PluginResult;

final class ResultDelivery implements Runnable {
	final MainThreadCallback adapter;
	final PluginResult result;

	ResultDelivery(MainThreadCallback adapter, PluginResult result) {
		this.adapter = adapter;
		this.result = result;
	}

	@Override
	public final void run() {
		adapter.callback.onHandlePluginResult(result);
	}
}
