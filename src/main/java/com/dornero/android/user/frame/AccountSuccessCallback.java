/*
 * A MainThreadReply: its onSuccess keeps the open-id reply and its onFail keeps the error, and
 * either one posts run through the plug-in. run then answers loginHandler from whichever was kept.
 * Only a readable open_id changes the plug-in: it is marked authorized, given a new User built
 * from the Player, and its login-dependent plug-ins are invoked, all before the OK answer is sent.
 */
package com.dornero.android.user.frame;

import com.s1.common.json.JsonData;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.dornero.android.user.frame.bean.Player;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The open id of onGetAccountInfoSuccess's player. On the main thread it ends the login as
 * onGetAccountInfoSuccess does without open id, with open_id added to loginHandler's result; an
 * error goes to loginHandler as {"error_code","msg"}.
 */
final class AccountSuccessCallback extends MainThreadReply {
	final Player player;

	AccountSuccessCallback(UserPlugin plugin, Player player) {
		super(plugin);
		this.player = player;
	}

	@Override
	public void run() {
		// loginHandler is read once, so each branch below answers the same handler, and a null
		// handler is simply skipped.
		PluginResultHandler handler = plugin.loginHandler;
		String openId;
		try {
			if (error != null) {
				if (handler != null) {
					handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
							error.toString()));
				}
				return;
			}
			// A reply that lacks result or open_id throws here. For example, {"result":{}} reaches
			// the catch and gives ERROR built by makeResp(-1, message, null).
			openId = new JSONObject(reply).getJSONObject("result").getString("open_id");
		} catch (JSONException e) {
			if (handler != null) {
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR,
						plugin.makeResp(-1, e.getMessage(), null)));
			}
			return;
		}
		// authorized and user are set only after open_id is read, so a failed reply leaves the
		// plug-in's login state untouched.
		plugin.authorized = true;
		UserPlugin.User user = new UserPlugin.User();
		user.avatarUrl = player.avatar_url;
		user.username = player.nickname;
		user.userID = player.id;
		plugin.user = user;
		plugin.invokeLoginDependedPlugins();
		JsonData data = new JsonData();
		data.put("extra_info", plugin.extraInfo);
		data.put("user_name", user.username);
		data.put("user_id", user.userID);
		data.put("avatar_url", user.avatarUrl);
		data.put("open_id", openId);
		// With no handler, the login still counts as done, because the state above has already
		// changed.
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, data));
		}
	}
}
