/*
 * Turns the comma-separated u_list value into LoginPluginInfo entries, keeping their order.
 */
package com.dornero.android.user.frame;

import android.content.Context;
import android.text.TextUtils;

import com.s1.lib.internal.ResourceLoader;
import com.dornero.android.user.frame.bean.LoginPluginInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the login plug-ins from the u_list setting of skynet_config.txt: "key:loginWay,..." in
 * that order. No setting gives an empty list.
 */
final class PluginLoader {
	private final Context context;

	private PluginLoader(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new loader, so no state is shared between calls.
	 */
	static PluginLoader getInstance(Context context) {
		return new PluginLoader(context);
	}

	List<LoginPluginInfo> loadPlugins() {
		List<LoginPluginInfo> plugins = new ArrayList<LoginPluginInfo>();
		String list = ResourceLoader.getInstance(context).getValue("u_list");
		if (TextUtils.isEmpty(list)) {
			return plugins;
		}
		// For example, "a:1, b:2" gives a with loginWay 1, then b with loginWay 2; trim drops the
		// space before b.
		for (String entry : list.split(",")) {
			String[] pair = entry.trim().split(":");
			LoginPluginInfo info = new LoginPluginInfo();
			info.key = pair[0];
			// An entry with no colon, or whose way is not a number, throws, and the list is not
			// returned.
			info.loginWay = Integer.parseInt(pair[1]);
			plugins.add(info);
		}
		return plugins;
	}
}
