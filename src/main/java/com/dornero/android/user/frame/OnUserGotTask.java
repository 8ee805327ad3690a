package com.dornero.android.user.frame;

/**
 * Posted by onUserGot, so it runs after the account is stored: keeps the player's avatar as the
 * last user's.
 */
final class OnUserGotTask implements Runnable {
	final UserPlugin plugin;

	OnUserGotTask(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void run() {
		plugin.userHelper.saveLastUserAvatar(plugin.account.player.avatar_url);
	}
}
