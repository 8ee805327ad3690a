/*
 * Turns the asynchronous upload outcome into a PluginResult for the handler held by
 * StatusUploadAuthCallback. It then recycles the uploaded bitmap on both the exception and the
 * completion path, so that bitmap cannot be drawn again afterwards.
 */
package com.dornero.android.sina.share;

import android.graphics.Bitmap;

import com.s1.lib.plugin.PluginResult;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

final class UploadResponseListener implements RequestListener {
	final StatusUploadAuthCallback authHandler;
	final Bitmap bitmap;

	UploadResponseListener(StatusUploadAuthCallback authHandler, Bitmap bitmap) {
		this.authHandler = authHandler;
		this.bitmap = bitmap;
	}

	@Override
	public final void onWeiboException(WeiboException e) {
		authHandler.callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, 1));
		bitmap.recycle();
	}

	@Override
	public final void onComplete(String response) {
		// Success is judged by prefix only: a response starting with {"created_at" gives OK with
		// code 0, and any other body, for example an error JSON, gives ERROR with code 1.
		if (response.startsWith("{\"created_at\"")) {
			authHandler.callback.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, 0));
		} else {
			authHandler.callback.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, 1));
		}
		bitmap.recycle();
	}
}
