/*
 * Reports a parse failure on the success path to the plugin's authListener as code -1, and skips
 * the call when no listener is set.
 */
package com.dornero.android.user.frame;

final class NotifyErrorTask implements Runnable {
	final LoginSuccessTask owner;
	final Exception ex;

	NotifyErrorTask(LoginSuccessTask owner, Exception ex) {
		this.owner = owner;
		this.ex = ex;
	}

	@Override
	public void run() {
		if (owner.handler.plugin.authListener != null) {
			owner.handler.plugin.authListener.onError(-1, ex.getMessage());
		}
	}
}
