package com.dornero.android.user.frame;

import com.s1.lib.plugin.leisure.interfaces.UserInterface;

/**
 * The Sina logout done for snsLogout's listener (owner): the plug-in's authListener gets the
 * same JSON.
 */
final class SnsCompleteTask implements Runnable {
	final UserInterface.IAuthListener owner;
	final String json;

	SnsCompleteTask(UserInterface.IAuthListener owner, String json) {
		this.owner = owner;
		this.json = json;
	}

	@Override
	public void run() {
		UserInterface.IAuthListener listener = UserPlugin.getInstance().authListener;
		if (listener != null) {
			listener.onComplete(json);
		}
	}
}
