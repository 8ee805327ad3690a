/*
 * Reshapes a successful login message into player JSON, then posts a separate task that hands it,
 * or the failure, to the plugin's authListener.
 */
package com.dornero.android.user.frame;

import org.json.JSONObject;

import com.s1.lib.plugin.PluginResult;

final class LoginSuccessTask implements Runnable {
	final AuthResultHandler handler;
	final PluginResult result;

	LoginSuccessTask(AuthResultHandler handler, PluginResult result) {
		this.handler = handler;
		this.result = result;
	}

	@Override
	public void run() {
		try {
			// Any exception in this block, such as a null or non-JSON message or a missing userID
			// or username, goes to NotifyErrorTask as code -1.
			JSONObject jsonResult = new JSONObject(result.getMessage());
			JSONObject root = new JSONObject();
			JSONObject player = new JSONObject();

			player.put("user_id", jsonResult.getString("userID"));
			player.put("user_name", jsonResult.getString("username"));

			root.put("player", player);

			String data = root.toString();
			handler.plugin.post(new NotifyCompleteTask(this, data));
		} catch (Exception ex) {
			handler.plugin.post(new NotifyErrorTask(this, ex));
		}
	}
}
