/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: the host's log.
 */
package com.s1.lib.util;

import android.util.Log;

public final class LogUtil {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
