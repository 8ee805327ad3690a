/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: the host's settings,
 * key=value lines of assets/skynet_config.txt, and the device ids it sends.
 */
package com.s1.lib.internal;

import android.content.Context;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class SdkConfig {
	private static SdkConfig instance;
	private final Context context;
	private final Map<String, String> values = new HashMap<String, String>();

	private SdkConfig(Context context) {
		this.context = context;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open("skynet_config.txt"), StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				int eq = line.indexOf('=');
				if (eq > 0 && !line.startsWith("#")) {
					values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The config of the context GlobalSettings holds, read again when that context changes. */
	public static synchronized SdkConfig getInstance() {
		Context context = GlobalSettings.getInstance().getContext();
		if (instance == null || instance.context != context) {
			instance = new SdkConfig(context);
		}
		return instance;
	}

	public String getConfigValue(String key) {
		return values.get(key);
	}

	public String getChannelId() {
		return getConfigValue("channel_id");
	}

	public String getUdid() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : getNudid();
	}

	/** An id made once for this install and kept in the settings. */
	public String getNudid() {
		GlobalSettings settings = GlobalSettings.getInstance();
		String id = settings.getString("nudid");
		if (id == null) {
			id = UUID.randomUUID().toString();
			settings.put("nudid", id);
			settings.save();
		}
		return id;
	}
}
