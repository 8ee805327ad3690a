package com.dornero.android.user.frame;

import com.s1.lib.plugin.leisure.interfaces.UserInterface;

/**
 * The Sina plug-in answered snslogin's listener (owner) with an error_code other than 0:
 * authListener gets -2, as LoginFailureTask gives for a failed login.
 */
final class AuthFailTask implements Runnable {
	final UserInterface.IAuthListener owner;

	AuthFailTask(UserInterface.IAuthListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		UserInterface.IAuthListener listener = UserPlugin.getInstance().authListener;
		if (listener != null) {
			listener.onError(-2, "login failed!");
		}
	}
}
