/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: the user plug-in's
 * interface as the host and the game call it.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

public interface UserInterface {
	interface IAuthListener {
		void onError(int errorCode, String errorDetails);

		void onComplete(String jsonString);

		void onCancel();
	}

	enum LoginWay {
		LOGING_WAYS_DEFAULT(0), LOGING_WAYS_QIHOO(1);

		private final int value;

		LoginWay(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	enum LoginType {
		BACKGROUND_LOGIN_FROM_INIT, BACKGROUND_LOGIN, SWITCH_ACCOUNT
	}

	void login(Activity activity, String extraInfo, LoginWay loginWay, PluginResultHandler handler);

	void login(Activity activity, String extraInfo, LoginType loginType, PluginResultHandler handler);

	void guestlogin(Activity activity, int loginType, Map<String, Object> extras, IAuthListener listener);

	void snslogin(Activity activity, int loginType, Map<String, Object> extras, IAuthListener listener);

	void snsLogout(Activity activity, int loginType, Map<String, Object> extras, IAuthListener listener);

	void updateUser(String username, String userpwd, String oldPassword, PluginResultHandler cb);

	boolean isAuthorized();

	boolean isPhoneLoginSuccessd();

	boolean hasUserPasswordSet();

	PluginResult getSkynetUser();

	Object getExtendValue(String key);

	String getString(String key);

	Drawable getDrawable(String name);

	boolean writeUserInfoToLocalDisk(Context context, String userInfo);

	String readUserInfoFromLocalDisk(Context context);
}
