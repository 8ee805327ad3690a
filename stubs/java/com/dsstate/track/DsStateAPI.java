/* Stand-in for the analytics SDK's event tracker: it logs each event it is given. */
package com.dsstate.track;

import android.util.Log;

public class DsStateAPI {
	private static final String TAG = "DsStateAPI";

	public static void onSessionStartEvent(Integer userId) {
		Log.i(TAG, "session start, user " + userId);
	}

	public static void onRegisterEvent(Integer userId) {
		Log.i(TAG, "register, user " + userId);
	}
}
