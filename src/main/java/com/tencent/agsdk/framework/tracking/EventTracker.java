/*
 * A singleton that keeps a per-install tracker id in private shared preferences and logs named
 * events under it when enabled. init must run before getTrackerId returns anything but "".
 */
package com.tencent.agsdk.framework.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.agsdk.libware.tools.Logger;

import java.util.UUID;

/**
 * Tracks the game's lifecycle events under a tracker id that is made once and kept across starts.
 */
public class EventTracker {
	private static volatile EventTracker instance = null;
	private String trackerId = "";
	private boolean enabled = false;

	private EventTracker() {
	}

	public static EventTracker getInstance() {
		if (instance == null) {
			synchronized (EventTracker.class) {
				if (instance == null) {
					instance = new EventTracker();
				}
			}
		}
		return instance;
	}

	public void init(Activity activity, boolean enabled) {
		this.enabled = enabled;
		SharedPreferences prefs = activity.getSharedPreferences("agsdk_tracker", Context.MODE_PRIVATE);
		String id = prefs.getString("tracker_id", null);
		// Only on the first start is a random UUID made; it is saved with commit, so later starts
		// read the same id back.
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("tracker_id", id).commit();
		}
		this.trackerId = id;
	}

	public void trackEvent(String name) {
		// When init was given false, or never ran, events are dropped.
		if (enabled) {
			Logger.d("track event: " + name + ", trackerId: " + trackerId);
		}
	}

	public String getTrackerId() {
		return this.trackerId;
	}
}
