/*
 * Classifies the device's active connection as none, Wi-Fi, mobile or other, returned as the byte
 * codes 0 to 3.
 */
package com.tencent.agsdk.libware.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
	private static final byte APN_NONE = 0;
	private static final byte APN_WIFI = 1;
	private static final byte APN_MOBILE = 2;
	private static final byte APN_OTHER = 3;

	/**
	 * The kind of the active connection, APN_NONE when there is none.
	 */
	public static byte getApnType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network that exists but is not connected also counts as none, and types such as
		// Ethernet fall through to APN_OTHER.
		if (info == null || !info.isConnected()) {
			return APN_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return APN_WIFI;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return APN_MOBILE;
		}
		return APN_OTHER;
	}
}
