/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product.
 */
package com.s1.lib.plugin.leisure.interfaces;

import android.app.Activity;
import android.view.View;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

public interface SnsInterface {
	void sendMessage(Activity activity, Map<String, Object> message, PluginResultHandler handler);

	View onCreateView(Activity activity, String className, PluginResultHandler handler);
}
