/*
 * Adapts SinaAuthManager.AuthCallback to a UserInterface.IAuthListener. Errors and cancels pass
 * straight through. A Weibo token is not delivered directly: it goes to SnsCallbackTask on the
 * HttpService executor, which reports the final result through the manager's listener.
 */
package com.dornero.android.sina.user;

import com.s1.lib.internal.HttpService;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * AuthCallback的代理
 */
final class CallbackAdapter implements SinaAuthManager.AuthCallback {
	final UserInterface.IAuthListener listener;
	final SinaAuthManager manager;

	CallbackAdapter(SinaAuthManager manager, UserInterface.IAuthListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public final void onError(int errorCode, String message) {
		listener.onError(errorCode, message);
	}

	@Override
	public final void onCancel() {
		listener.onCancel();
	}

	@Override
	public final void onToken(Oauth2AccessToken token) {
		// 然后执行sns_callback获取ledou的token
		HttpService.getExecutor().execute(new SnsCallbackTask(manager, token));
	}
}
