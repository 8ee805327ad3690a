/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: the host's own strings
 * and pictures (assets/skynet) and its settings (SdkConfig).
 */
package com.s1.lib.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ResourceLoader {
	private static ResourceLoader instance;
	private final Context context;
	private final ResourceHelper resources;

	private ResourceLoader(Context context) {
		this.context = context;
		resources = new ResourceHelper(context);
		resources.addResourceDirs("skynet", new String[] { "drawable" });
		resources.addResourceFiles("skynet", "string", new String[] { "values.xml" });
		resources.load();
	}

	public static synchronized ResourceLoader getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new ResourceLoader(appContext);
		}
		return instance;
	}

	public String getValue(String key) {
		return SdkConfig.getInstance().getConfigValue(key);
	}

	public String getString(String name) {
		return resources.getString(name);
	}

	public Drawable getDrawable(String name) {
		return resources.getDrawable(name);
	}
}
