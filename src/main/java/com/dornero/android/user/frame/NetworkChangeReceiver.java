package com.dornero.android.user.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.s1.lib.utils.DeviceUtil;

/**
 * When the network comes back and no one is logged in, the background login starts again.
 */
final class NetworkChangeReceiver extends BroadcastReceiver {
	final UserPlugin plugin;

	NetworkChangeReceiver(UserPlugin plugin) {
		this.plugin = plugin;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DeviceUtil.isNetworkAvailable(context) && !plugin.isAuthorized()) {
			plugin.resetLogin();
		}
	}
}
