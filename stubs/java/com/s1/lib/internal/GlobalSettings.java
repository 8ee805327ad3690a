/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: settings shared by the
 * host and its plug-ins, kept in SharedPreferences, and the activity in front.
 */
package com.s1.lib.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;

public final class GlobalSettings {
	private static GlobalSettings instance;
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor pending;
	private WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);

	public static synchronized GlobalSettings getInstance() {
		if (instance == null) {
			instance = new GlobalSettings();
		}
		return instance;
	}

	/** Called by the host when it starts. */
	public synchronized void init(Context appContext) {
		context = appContext;
		prefs = appContext.getSharedPreferences("skynet_settings", Context.MODE_PRIVATE);
		pending = null;
		if (appContext instanceof Application) {
			((Application) appContext).registerActivityLifecycleCallbacks(new ActivityTracker());
		}
	}

	public Context getContext() {
		return context;
	}

	public Activity getCurrentActivity() {
		return currentActivity.get();
	}

	public synchronized void put(String key, Object value) {
		if (pending == null) {
			pending = prefs.edit();
		}
		if (value instanceof Boolean) {
			pending.putBoolean(key, (Boolean) value);
		} else {
			pending.putString(key, String.valueOf(value));
		}
	}

	public synchronized void save() {
		if (pending != null) {
			pending.commit();
			pending = null;
		}
	}

	public synchronized String getString(String key) {
		Object value = prefs.getAll().get(key);
		return value == null ? null : String.valueOf(value);
	}

	/** A random key made once for this install, for data the plug-ins encipher. */
	public synchronized String getSecretKey() {
		String key = getString("secret_key");
		if (key == null) {
			byte[] bytes = new byte[16];
			new SecureRandom().nextBytes(bytes);
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				hex.append(String.format("%02x", b));
			}
			key = hex.toString();
			put("secret_key", key);
			save();
		}
		return key;
	}

	private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityResumed(Activity activity) {
			currentActivity = new WeakReference<Activity>(activity);
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle state) {
			currentActivity = new WeakReference<Activity>(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle state) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
