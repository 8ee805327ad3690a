package com.dornero.android.user.frame;

import android.content.DialogInterface;

import com.s1.lib.plugin.PluginResult;

/**
 * A cancelled login dialog (back key or back image) ends the login: loginHandler gets ERROR.
 */
final class LoginDialogCancelListener implements DialogInterface.OnCancelListener {
	final UserPlugin plugin;

	LoginDialogCancelListener(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		plugin.dialogs.remove(dialog);
		if (plugin.loginHandler != null) {
			plugin.loginHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR));
		}
	}
}
