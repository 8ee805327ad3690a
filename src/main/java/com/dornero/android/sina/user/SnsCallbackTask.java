/*
 * Runs on the HttpService executor after Weibo authorization. It sends the Weibo token, uid and
 * config and device identifiers as a signed GET to the "sina_sns_callback" endpoint, then turns
 * the reply into a result for manager.listener. A ServerError becomes onError with its code and
 * detail. A normal reply must hold a "result" object with "token_key" and "token_secret"; these go
 * to onComplete as a JSON string, together with the Weibo token and uid.
 */
package com.dornero.android.sina.user;

import com.s1.lib.internal.HttpService;
import com.s1.lib.internal.RequestSigner;
import com.s1.lib.internal.ResponseParser;
import com.s1.lib.internal.SdkConfig;
import com.s1.lib.internal.ServerError;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONObject;

final class SnsCallbackTask implements Runnable {
	final SinaAuthManager manager;
	final Oauth2AccessToken token;

	SnsCallbackTask(SinaAuthManager manager, Oauth2AccessToken token) {
		this.manager = manager;
		this.token = token;
	}

	@Override
	public final void run() {
		HttpService.RequestBuilder request = new HttpService.RequestBuilder();
		request.setMethod("GET");
		StringBuffer params = new StringBuffer();
		params.append("access_token=" + token.getToken());
		params.append("&expires_in=" + token.getExpiresTime());
		params.append("&remind_in=" + token.getExpiresTime());
		params.append("&uid=" + token.getUid());
		params.append("&channel_id=" + SdkConfig.getInstance().getChannelId());
		params.append("&consumer_key=" + SdkConfig.getInstance().getChannelId());
		params.append("&udid=" + SdkConfig.getInstance().getUdid());
		params.append("&nudid=" + SdkConfig.getInstance().getNudid());
		params.append("&appkey=" + SdkConfig.getInstance().getConfigValue("sina_app_key"));
		String url = com.s1.lib.config.ServerUrls.BASE_URL + "sina_sns_callback" + "?" + params.toString();

		request.setUrl(url);
		request.setTimeout(10_000L);
		// The signature is computed from the method and the full URL, query included, so every
		// parameter must be appended before signing.
		String authorization = RequestSigner.sign("GET", url);
		request.addHeader("Authorization", authorization);
		com.s1.lib.net.HttpResponse response = request.build().execute();
		ResponseParser dataParser = new ResponseParser(response);
		// parse returns either a ServerError or a reply object whose toString is read as JSON
		// below.
		Object result = dataParser.parse(null);

		if (result instanceof ServerError) {
			ServerError serverError = (ServerError) result;
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("error_code", serverError.err_code);
				jsonObject.put("msg", serverError.err_detail);
			} catch (Exception e) {
				e.printStackTrace();
			}
			manager.listener.onError(serverError.err_code, serverError.err_detail);
		} else {
			try {
				JSONObject jsonResult = new JSONObject(result.toString());
				JSONObject jsonObject = jsonResult.getJSONObject("result");
				String ledouToken = jsonObject.getString("token_key");
				String ledouTokenSecret = jsonObject.getString("token_secret");

				JSONObject tokenJsonObject = new JSONObject();
				// JSONObject.put fails only on invalid values. An exception here is dropped, and
				// whatever was built is still sent to onComplete.
				try {
					tokenJsonObject.put("error_code", 0);
					tokenJsonObject.put("msg", "ok");
					tokenJsonObject.put("ledou_access_token", ledouToken);
					tokenJsonObject.put("ledou_token_secret", ledouTokenSecret);

					tokenJsonObject.put("sns_access_token", token.getToken());
					tokenJsonObject.put("sns_uid", token.getUid());
				} catch (Exception e) {
				}
				manager.listener.onComplete(tokenJsonObject.toString());
			} catch (Exception e) {

				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("error_code", -1);
					jsonObject.put("msg", e.getMessage());
				} catch (Exception e1) {
				}
				manager.listener.onError(-1, e.getMessage());
			}

		}

	}
}
