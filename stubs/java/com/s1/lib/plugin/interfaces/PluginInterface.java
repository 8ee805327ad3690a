/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: what every plug-in is.
 */
package com.s1.lib.plugin.interfaces;

import android.content.Context;

public interface PluginInterface {
	void initialize(Context context);
}
