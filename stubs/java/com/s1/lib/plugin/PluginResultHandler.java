/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product.
 */
package com.s1.lib.plugin;

public interface PluginResultHandler {
	void onHandlePluginResult(PluginResult result);
}
