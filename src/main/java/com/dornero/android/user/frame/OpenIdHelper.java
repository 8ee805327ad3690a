package com.dornero.android.user.frame;

import com.s1.lib.internal.RequestCallback;
import com.s1.lib.internal.RequestExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the player's open id (need_open_id). The reply,
 * {"result":{"open_id"}}, reaches the callback on the request executor.
 */
final class OpenIdHelper {

	static void requestOpenId(String playerId, String extraInfo, RequestCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("player_id", playerId);
		params.put("extra_info", extraInfo);
		RequestExecutor.request("GET", "account/open_id", params, 0, null, callback);
	}
}
