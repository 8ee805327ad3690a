package com.dornero.android.user.frame;

import android.app.Activity;
import android.view.View;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.LoginPluginInterface;
import com.dornero.android.user.frame.widget.LoginDialog;

/**
 * Ties a login dialog to the login: handler gets the result of the dialog's requests, listener the
 * click on a login plug-in. dialog is set right after the dialog is built with them.
 */
final class LoginDialogHolder {
	final UserPlugin plugin;
	LoginDialog dialog;

	LoginDialogHolder(UserPlugin plugin) {
		this.plugin = plugin;
	}

	/**
	 * Done closes the dialog (loginHandler is answered by then), an error is shown in it. Pending
	 * changes nothing.
	 */
	final UserPlugin.ResultCallback handler = new UserPlugin.ResultCallback() {
		@Override
		public void onResult(int status, String param) {
			if (status == STATUS_DONE) {
				plugin.dialogs.remove(dialog);
				dialog.dismiss();
			} else if (status == STATUS_ERROR) {
				dialog.showError(param);
			}
		}
	};

	/**
	 * The dialog closes and the plug-in of the button's key logs in, as login does for the QIHOO way.
	 */
	final View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			plugin.dialogs.remove(dialog);
			dialog.dismiss();
			Activity activity = plugin.getActivity();
			LoginPluginInterface loginPlugin = (LoginPluginInterface) PluginManager
					.getInstance(activity).getPlugin((String) v.getTag());
			loginPlugin.login(activity, plugin.extraInfo, new QihooLoginCallback(plugin));
		}
	};
}
