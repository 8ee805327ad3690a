/*
 * Routes a plugin login result by status: OK posts a LoginSuccessTask and anything else posts a
 * LoginFailureTask, both through plugin.post. Success is reported to the plugin's authListener
 * field, and failure to the listener held here.
 */
package com.dornero.android.user.frame;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;

final class AuthResultHandler implements PluginResultHandler {
	final UserPlugin plugin;
	final UserInterface.IAuthListener listener;

	AuthResultHandler(UserPlugin plugin, UserInterface.IAuthListener listener) {
		this.plugin = plugin;
		this.listener = listener;
	}

	@Override
	public final void onHandlePluginResult(PluginResult pluginResult) {
		if (pluginResult.getStatus() == PluginResult.Status.OK) {
			plugin.post(new LoginSuccessTask(this, pluginResult));
		} else {
			plugin.post(new LoginFailureTask(this, pluginResult));
		}
	}
}
