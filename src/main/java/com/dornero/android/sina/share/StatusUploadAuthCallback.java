/*
 * Continues a share once WeiboShareSender has started authorization. On a token, it builds a
 * status-upload request from the share map and posts it asynchronously to the Weibo
 * statuses/upload endpoint, and UploadResponseListener reports the outcome. Error and cancel both
 * report ERROR with code 1 to the caller's handler. The map is expected to supply "text" and
 * either "image_bitmap" or "image_byte".
 */
package com.dornero.android.sina.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.s1.lib.internal.SdkConfig;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.dornero.android.sina.user.SinaAuthManager.AuthCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

final class StatusUploadAuthCallback implements AuthCallback {
	final WeiboShareSender sender;
	final PluginResultHandler callback;
	final Map params;
	final Activity activity;

	StatusUploadAuthCallback(WeiboShareSender sender, PluginResultHandler callback, Map params,
			Activity activity) {
		this.sender = sender;
		this.callback = callback;
		this.params = params;
		this.activity = activity;
	}

	@Override
	public final void onError(int code, String msg) {
		// The auth code and message are dropped, so the caller sees the same ERROR with code 1 as
		// on cancel.
		callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, 1));
	}

	@Override
	public final void onToken(Oauth2AccessToken token) {
		Bitmap bitmap;
		String content = (String) params.get("text");
		try {
			// If encoding throws, content is never reassigned, so the unencoded text is sent.
			content = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The app key comes from SdkConfig under "sina_app_key".
		WeiboParameters parameters = new WeiboParameters(SdkConfig.getInstance().getConfigValue("sina_app_key"));

		bitmap = (Bitmap) params.get("image_bitmap");
		// A supplied bitmap takes priority, and the bytes are decoded only when no bitmap was
		// given, so "image_byte" must be present in that case.
		if (null == bitmap) {
			byte[] bytes = (byte[]) params.get("image_byte");
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		parameters.put("access_token", token.getToken());
		parameters.put("pic", bitmap);
		parameters.put("status", content);
		parameters.put("visible", "0");
		parameters.put("list_id", "");
		parameters.put("annotations", "");

		AsyncWeiboRunner asyncWeiboRunner = new AsyncWeiboRunner(activity);
		asyncWeiboRunner.requestAsync("https://api.weibo.com/2/statuses/upload.json", parameters, "POST",
				new UploadResponseListener(this, bitmap));
	}

	@Override
	public final void onCancel() {
		callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, 1));
	}
}
