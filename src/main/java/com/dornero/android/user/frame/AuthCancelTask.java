package com.dornero.android.user.frame;

import com.s1.lib.plugin.leisure.interfaces.UserInterface;

/**
 * The user cancelled the Sina login or logout of snslogin's or snsLogout's listener (owner): the
 * plug-in's authListener is told.
 */
final class AuthCancelTask implements Runnable {
	final UserInterface.IAuthListener owner;

	AuthCancelTask(UserInterface.IAuthListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		UserInterface.IAuthListener listener = UserPlugin.getInstance().authListener;
		if (listener != null) {
			listener.onCancel();
		}
	}
}
