/*
 * Wraps the auth listener passed to Sina.login and forwards each of its three events (error,
 * completion and cancel) to that listener with the same arguments, in the order they arrive.
 */
package com.dornero.android.sina;

import com.s1.lib.plugin.leisure.interfaces.UserInterface;

class PluginAuthListener implements UserInterface.IAuthListener {

	final Sina plugin;
	final UserInterface.IAuthListener listener;

	PluginAuthListener(Sina plugin, UserInterface.IAuthListener l) {
		this.plugin = plugin;
		this.listener = l;
	}

	@Override
	public void onError(int code, String msg) {
		listener.onError(code, msg);
	}

	@Override
	public void onComplete(String data) {
		listener.onComplete(data);
	}

	@Override
	public void onCancel() {
		listener.onCancel();
	}

}
