/*
 * Full-screen, title-less activity that starts Weibo SSO authorization as soon as it is created,
 * reports one outcome to SinaAuthManager.onAuthResult and then finishes. sinaAuth builds an
 * SsoHandler from the configured app key, redirect URL and scope. The SSO screen's result returns
 * through onActivityResult, which passes it to that handler so that AuthListener fires. Outcomes
 * map to codes: 0 with a token, 20001 for cancel (listener or back key), -1 for an SDK exception,
 * and -2 when a code arrives instead of a token.
 */
package com.dornero.android.sina.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.s1.lib.internal.SdkConfig;
import com.s1.lib.util.LogUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class AuthActivity extends Activity {
	private final static String LOG_TAG = AuthActivity.class.getSimpleName();

	private SsoHandler ssoHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flags and the no-title feature are set before super.onCreate, because window
		// features must be requested before any content is attached.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		sinaAuth();
	}

	private void sinaAuth() {
		String appKey = SdkConfig.getInstance().getConfigValue("sina_app_key");
		AuthInfo authInfo = new AuthInfo(this, appKey, AuthConstants.REDIRECT_URL, AuthConstants.SCOPE);
		// The handler is kept in a field because onActivityResult must give the SSO result back to
		// this same handler.
		ssoHandler = new SsoHandler(this, authInfo);
		ssoHandler.authorize(new AuthListener());
	}

	/**
	 * 当 SSO 授权 Activity 退出时，该函数被调用。
	 * 
	 * @see {@link Activity#onActivityResult}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResults
		if (ssoHandler != null) {
			// Without this call the SSO flow would never reach AuthListener, and no result would
			// be reported to the manager.
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Default key handling runs first. On back, code 20001 is reported, which the manager
		// turns into callback.onCancel, and the activity finishes.
		boolean ret = super.onKeyDown(keyCode, event);
		// 处理返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SinaAuthManager.getInstance().onAuthResult(this, 20001, "user cancel auth(back key)", null);
			finish();
		}
		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 微博认证授权回调
	 */
	final class AuthListener implements WeiboAuthListener {

		@Override
		public final void onComplete(Bundle values) {
			String code = values.getString("code");
			LogUtil.log(LOG_TAG, "AuthListener onComplete values:" + values.keySet());
			// A non-empty "code" means the SDK returned an authorization code rather than a token.
			// This path is reported as failure -2, with the code in the message.
			if (!TextUtils.isEmpty(code)) {
				String message = "sina_auth_failed\nObtained the code: " + code;
				SinaAuthManager.getInstance().onAuthResult(AuthActivity.this, -2, message, null);
			} else {
				Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
				// Error 0 makes the manager store this token. The callback gets it only if the
				// token's session is valid, and an error otherwise.
				SinaAuthManager.getInstance().onAuthResult(AuthActivity.this, 0, "ok", accessToken);
			}
			finish();
		}

		@Override
		public final void onCancel() {
			SinaAuthManager.getInstance().onAuthResult(AuthActivity.this, 20001, "user cancel auth", null);
			finish();
		}

		/**
		 * 认证失败Listener方法
		 */
		@Override
		public final void onWeiboException(WeiboException e) {
			LogUtil.log(LOG_TAG, "onWeiboException WeiboException:" + e.getMessage());
			e.printStackTrace();
			SinaAuthManager.getInstance().onAuthResult(AuthActivity.this, -1, e.getMessage(), null);
			finish();
		}
	}

}
