package com.dornero.android.user.frame;

import android.app.Activity;

import com.s1.lib.internal.ResponseCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.TestSupport;

/** Starts the host with the user plug-in as at the game's start, and records what the plug-in answers. */
public final class UserTestSupport {
	private UserTestSupport() {
	}

	/**
	 * A new start: the stand-in server up, then the host (a new one, so a second call within a test
	 * is a restart of the game) creating and initializing a new user plug-in. The replies cached in
	 * memory go with the old process.
	 */
	public static UserPlugin startHost() {
		TestSupport.startServer();
		clearStatic(UserPlugin.class, "instance");
		clearStatic(PluginManager.class, "instance");
		ResponseCache.getInstance().remove("account/basic_info");
		return (UserPlugin) PluginManager.getInstance(RuntimeEnvironment.getApplication()).getPlugin("user");
	}

	public static Activity activity() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void clearStatic(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The last result given to it. */
	public static final class Result implements PluginResultHandler {
		public volatile PluginResult result;
		public volatile int count;

		@Override
		public void onHandlePluginResult(PluginResult result) {
			this.result = result;
			count++;
		}

		/** Waits for an answer, running the main looper. */
		public PluginResult await() {
			TestSupport.await(() -> result != null);
			return result;
		}
	}

	/** The last answer of an IAuthListener: the JSON, "cancel" or "error CODE MSG". */
	public static final class Auth implements UserInterface.IAuthListener {
		public volatile String result;

		@Override
		public void onComplete(String json) {
			result = json;
		}

		@Override
		public void onError(int code, String msg) {
			result = "error " + code + " " + msg;
		}

		@Override
		public void onCancel() {
			result = "cancel";
		}

		public String await() {
			TestSupport.await(() -> result != null);
			return result;
		}
	}
}
