/*
 * A MainThreadReply whose posted run turns the open-id answer into authListener's answer. A server
 * error or an unreadable reply leaves the plug-in unauthorized. Success sets the plug-in's User
 * before the result is posted.
 */
package com.dornero.android.user.frame;

import com.dornero.android.user.frame.bean.Player;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The open id of onGetAccountInfoSuccessV2's player. On the main thread it ends the login as
 * onGetAccountInfoSuccessV2 does without open id, the result being
 * {"player":{"user_id","user_name","sso_player_id","open_id"}}; an error goes to authListener.
 */
final class OpenIdCallback extends MainThreadReply {
	final Player player;

	OpenIdCallback(UserPlugin plugin, Player player) {
		super(plugin);
		this.player = player;
	}

	@Override
	public void run() {
		// The server's own err_code and err_detail go on unchanged.
		if (error != null) {
			if (plugin.authListener != null) {
				plugin.authListener.onError(error.err_code, error.err_detail);
			}
			return;
		}
		try {
			// A missing result or open_id throws before any state is touched. ErrorTask then
			// reports -1 and the message.
			String openId = new JSONObject(reply).getJSONObject("result").getString("open_id");
			plugin.authorized = true;
			UserPlugin.User user = new UserPlugin.User();
			user.avatarUrl = player.avatar_url;
			user.username = player.nickname;
			user.userID = player.id;
			plugin.user = user;
			plugin.invokeLoginDependedPlugins();

			JSONObject jsonPlayerObject = new JSONObject();
			jsonPlayerObject.put("user_id", user.userID);
			jsonPlayerObject.put("user_name", user.username);
			jsonPlayerObject.put("sso_player_id", player.sso_player_id);
			jsonPlayerObject.put("open_id", openId);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("player", jsonPlayerObject);
			// authListener gets the JSON from a separately posted ResultJsonTask, not by a direct
			// call from here.
			plugin.post(new ResultJsonTask(plugin, jsonObject.toString()));
		} catch (JSONException e) {
			plugin.post(new ErrorTask(plugin, e));
		}
	}
}
