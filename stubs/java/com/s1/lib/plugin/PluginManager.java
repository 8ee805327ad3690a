/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: the host. On its first
 * start with a context it loads the plug-ins named in skynet_config.txt ("plugins", key:class
 * pairs), creating each (static getInstance() where the class has one) and initializing it.
 */
package com.s1.lib.plugin;

import android.content.Context;

import com.s1.lib.config.ServerUrls;
import com.s1.lib.internal.GlobalSettings;
import com.s1.lib.internal.SdkConfig;
import com.s1.lib.plugin.interfaces.PluginInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PluginManager {
	private static PluginManager instance;
	private final Map<String, PluginInterface> plugins = new LinkedHashMap<String, PluginInterface>();

	/** The host; a context of another application (a new start) loads the plug-ins again. */
	public static synchronized PluginManager getInstance(Context context) {
		Context appContext = context == null ? null : context.getApplicationContext();
		if (instance == null || (appContext != null && appContext != GlobalSettings.getInstance().getContext())) {
			instance = new PluginManager();
			GlobalSettings.getInstance().init(appContext);
			ServerUrls.BASE_URL = SdkConfig.getInstance().getConfigValue("server_url");
			instance.load(appContext);
		}
		return instance;
	}

	private void load(Context appContext) {
		String list = SdkConfig.getInstance().getConfigValue("plugins");
		for (String entry : list.split(",")) {
			String[] pair = entry.trim().split(":");
			try {
				Class<?> type = Class.forName(pair[1]);
				PluginInterface plugin;
				try {
					Method getInstance = type.getMethod("getInstance");
					plugin = (PluginInterface) getInstance.invoke(null);
				} catch (NoSuchMethodException e) {
					plugin = (PluginInterface) type.getDeclaredConstructor().newInstance();
				}
				plugins.put(pair[0], plugin);
			} catch (Exception e) {
				throw new IllegalStateException("cannot load plug-in " + entry, e);
			}
		}
		for (PluginInterface plugin : plugins.values()) {
			plugin.initialize(appContext);
		}
	}

	public PluginInterface getPlugin(String key) {
		return plugins.get(key);
	}

	public List<PluginInterface> getPlugins(Class<?> type) {
		List<PluginInterface> found = new ArrayList<PluginInterface>();
		for (PluginInterface plugin : plugins.values()) {
			if (type.isInstance(plugin)) {
				found.add(plugin);
			}
		}
		return found;
	}
}
