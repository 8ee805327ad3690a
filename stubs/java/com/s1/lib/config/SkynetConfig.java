/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product.
 */
package com.s1.lib.config;

import android.os.Environment;

public final class SkynetConfig {
	public static boolean DEBUG = false;
	/** Where plug-ins keep files on the shared storage, ending with a separator. */
	public static final String CACHE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/skynet/";
}
