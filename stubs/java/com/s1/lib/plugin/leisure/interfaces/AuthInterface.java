/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

public interface AuthInterface extends LoginPluginInterface {
	void getSnsToken(Activity activity, String appKey, PluginResultHandler handler);

	void clearSnsToken();
}
