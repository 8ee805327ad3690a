package com.dornero.android.user.frame;

import com.s1.lib.internal.ResponseCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.user.frame.bean.Player;

/**
 * The reply of account/update_security, on the main thread: the account now has a password (and
 * the new name when one was given), the cached basic_info is dropped as out of date, and cb gets
 * OK with the reply; an error gives cb ERROR {"error_code","msg"}.
 */
final class UpdateUserCallback extends MainThreadReply {
	final String username;
	final PluginResultHandler cb;

	UpdateUserCallback(UserPlugin plugin, String username, PluginResultHandler cb) {
		super(plugin);
		this.username = username;
		this.cb = cb;
	}

	@Override
	public void run() {
		PluginResult result;
		if (error != null) {
			result = new PluginResult(PluginResult.Status.ERROR,
					plugin.makeResp(error.err_code, error.err_detail, null));
		} else {
			Player player = plugin.account.player;
			if (username != null) {
				player.nickname = username;
				plugin.user.username = username;
			}
			player.has_password = true;
			ResponseCache.getInstance().remove("account/basic_info");
			result = new PluginResult(PluginResult.Status.OK, reply);
		}
		if (cb != null) {
			cb.onHandlePluginResult(result);
		}
	}
}
