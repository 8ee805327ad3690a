package com.dornero.android.user.frame;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of a login plug-in (the QIHOO way, a switch of account, a plug-in of the login
 * dialog): OK carries {"token_key","token_secret"}, which onPluginTokenGot turns into the account
 * and the answer to loginHandler. An error, or a token that cannot be read, goes to loginHandler.
 */
final class QihooLoginCallback implements PluginResultHandler {
	final UserPlugin plugin;

	QihooLoginCallback(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onHandlePluginResult(PluginResult result) {
		if (result.getStatus() == PluginResult.Status.OK) {
			try {
				JSONObject token = new JSONObject(result.getMessage());
				plugin.onPluginTokenGot(token.getString("token_key"), token.getString("token_secret"));
				return;
			} catch (JSONException e) {
				result = new PluginResult(PluginResult.Status.ERROR, plugin.makeResp(-1, e.getMessage(), null));
			}
		}
		if (plugin.loginHandler != null) {
			plugin.loginHandler.onHandlePluginResult(result);
		}
	}
}
