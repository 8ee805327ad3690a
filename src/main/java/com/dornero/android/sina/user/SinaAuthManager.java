/*
 * Process-wide singleton that coordinates Weibo login. authorizeWithCallback stores the callback
 * and takes the in-memory token, or loads it from TokenStore. It then either refreshes the token
 * through RefreshTokenApi or starts AuthActivity. AuthActivity reports back through onAuthResult,
 * which saves a successful token and routes the outcome to the stored callback. Callback and
 * listener are single fields, so a new authorize call replaces the receiver of any result still
 * pending.
 */
package com.dornero.android.sina.user;

import android.app.Activity;
import android.text.TextUtils;

import com.s1.lib.internal.HttpService;
import com.s1.lib.internal.SdkConfig;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.openapi.RefreshTokenApi;

import java.util.Map;

public final class SinaAuthManager {

	UserInterface.IAuthListener listener;

	private static SinaAuthManager instance;
	Oauth2AccessToken token;
	public AuthCallback callback;

	public static SinaAuthManager getInstance() {
		if (instance == null) {
			instance = new SinaAuthManager();
		}
		return instance;
	}

	private static boolean isAuthorized(Activity activity) {
		boolean ret = false;
		Oauth2AccessToken accessToken = TokenStore.load(activity);

		if (accessToken != null && !TextUtils.isEmpty(accessToken.getToken()) && accessToken.isSessionValid()) {
			ret = true;
		}
		return ret;
	}

	public final void authorize(Activity activity, Map<String, Object> props, UserInterface.IAuthListener listener) {
		this.listener = listener;

		// props is not passed on. The adapter sends tokens through SnsCallbackTask, whose results
		// go to this.listener, so the listener is set first.
		authorizeWithCallback(activity, null, new CallbackAdapter(this, listener));
	}

	public final void authorizeWithCallback(Activity activity, Map<String, Object> props, AuthCallback callback) {
		this.callback = callback;

		// 从本地获取token
		if (token == null) {
			// With a non-null activity, load always returns a token object, with an empty token
			// string if nothing is stored. The emptiness check below therefore decides between
			// refresh and a fresh login.
			token = TokenStore.load(activity);
		}
		if (token != null && !TextUtils.isEmpty(token.getToken())) {
			// 如果已存在token，则刷新token
			refreshToken(activity, token, callback);
		} else {
			startAuthActivity(activity);
		}
	}

	public final void onAuthResult(Activity activity, int error, String errMsg, Oauth2AccessToken token) {
		// Error 0 needs a non-null token, because the token is saved and then checked with
		// isSessionValid.
		if (error == 0) { // ok
			this.token = token;
			// 保存用户信息
			TokenStore.clear(activity);
			TokenStore.save(activity, token);

			// An invalid session is reported as error -2, as AuthActivity reports a failed auth.
			if (token.isSessionValid()) {
				callback.onToken(token);
			} else {
				callback.onError(-2, "sina_auth_failed");
			}
		} else if (error == 20001) { // 用户取消
			callback.onCancel();

		} else { // 其他错误导致失败
			callback.onError(error, errMsg);
		}
	}

	private void refreshToken(Activity activity, Oauth2AccessToken oAuthToken, AuthCallback callback) {
		String appKey = SdkConfig.getInstance().getConfigValue("sina_app_key");
		RefreshTokenApi.create(activity.getApplicationContext()).refreshToken(appKey, oAuthToken.getRefreshToken(),
				new RefreshTokenListener(this, activity, callback));
	}

	public final void logout(Activity activity) {
		if (token != null) {
			token = null;
		}
		// After logout the stored token string is empty, so the next authorize starts AuthActivity
		// instead of refreshing.
		TokenStore.clear(activity);
	}

	private void startAuthActivity(Activity activity) {
		activity.runOnUiThread(new StartAuthRunnable(this, activity));
	}

	private void notifySnsCallback(Oauth2AccessToken token) {
		HttpService.getExecutor().execute(new SnsCallbackTask(this, token));
	}

	public interface AuthCallback {

		void onError(int errorCode, String message);

		void onToken(Oauth2AccessToken token);

		void onCancel();

	}

}
