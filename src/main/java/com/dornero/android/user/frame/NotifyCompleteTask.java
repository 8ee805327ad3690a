/*
 * Hands the built player JSON to the plugin's authListener, which is read at run time and skipped
 * if it is null then.
 */
package com.dornero.android.user.frame;

final class NotifyCompleteTask implements Runnable {
	final LoginSuccessTask owner;
	final String json;

	NotifyCompleteTask(LoginSuccessTask owner, String json) {
		this.owner = owner;
		this.json = json;
	}

	@Override
	public void run() {
		if (owner.handler.plugin.authListener != null) {
			owner.handler.plugin.authListener.onComplete(json);
		}
	}
}
