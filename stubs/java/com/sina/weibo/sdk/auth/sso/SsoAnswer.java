/* Stand-in for the Weibo SDK: delivers a sign-in result on the UI thread to a live activity. */
package com.sina.weibo.sdk.auth.sso;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

final class SsoAnswer implements Runnable {
	final SsoHandler handler;
	final WeiboAuthListener listener;
	final Bundle values;
	final WeiboException error;

	SsoAnswer(SsoHandler handler, WeiboAuthListener listener, Bundle values, WeiboException error) {
		this.handler = handler;
		this.listener = listener;
		this.values = values;
		this.error = error;
	}

	@Override
	public final void run() {
		if (handler.activity.isFinishing()) {
			return;
		}
		if (error != null) {
			listener.onWeiboException(error);
		} else {
			listener.onComplete(values);
		}
	}
}
