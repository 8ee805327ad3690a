package com.dornero.android.user.frame;

import com.s1.lib.plugin.leisure.interfaces.UserInterface;

/**
 * An error the Sina plug-in gave to the listener of snslogin or snsLogout (owner), passed on to
 * the plug-in's authListener unchanged.
 */
final class AuthErrorTask implements Runnable {
	final UserInterface.IAuthListener owner;
	final int errorCode;
	final String errorDetails;

	AuthErrorTask(UserInterface.IAuthListener owner, int errorCode, String errorDetails) {
		this.owner = owner;
		this.errorCode = errorCode;
		this.errorDetails = errorDetails;
	}

	@Override
	public void run() {
		UserInterface.IAuthListener listener = UserPlugin.getInstance().authListener;
		if (listener != null) {
			listener.onError(errorCode, errorDetails);
		}
	}
}
