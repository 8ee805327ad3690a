/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: a login plug-in that the
 * user plug-in calls by key.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

public interface LoginPluginInterface {
	void login(Activity activity, String extraInfo, PluginResultHandler handler);

	void login(Activity activity, int loginType, Map<String, Object> extras, UserInterface.IAuthListener listener);

	void logout(Activity activity, Map<String, Object> extras, UserInterface.IAuthListener listener);
}
