package com.dornero.android.user.frame;

import com.s1.lib.plugin.leisure.interfaces.UserInterface;

/**
 * The Sina plug-in's answer to snslogin's listener (owner) could not be read: authListener gets
 * -1 and the message.
 */
final class AuthExceptionTask implements Runnable {
	final UserInterface.IAuthListener owner;
	final Exception ex;

	AuthExceptionTask(UserInterface.IAuthListener owner, Exception ex) {
		this.owner = owner;
		this.ex = ex;
	}

	@Override
	public void run() {
		UserInterface.IAuthListener listener = UserPlugin.getInstance().authListener;
		if (listener != null) {
			listener.onError(-1, ex.getMessage());
		}
	}
}
