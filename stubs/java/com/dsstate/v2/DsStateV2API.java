/* Stand-in for the analytics SDK's v2 tracker: it logs each event it is given. */
package com.dsstate.v2;

import android.app.Activity;
import android.util.Log;

import com.dsstate.v2.vo.RequestVo;

public class DsStateV2API {
	private static final String TAG = "DsStateV2API";

	public static void PlayerLogin(RequestVo vo) {
		Log.i(TAG, "player login, user " + vo.vUsersid + " game " + vo.vGameId);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "resume " + (activity == null ? null : activity.getClass().getName()));
	}
}
