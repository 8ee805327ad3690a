/*
 * Robolectric tests of UserPlugin at start-up and in background login. Each
 * UserTestSupport.startHost call gives a new plug-in, while the token and quick-login data kept in
 * UserStorage carry over, so a test can play several app starts in a row. Retries are read from
 * the main looper's scheduled tasks, whose clock only moves when the test idles it.
 */
package com.dornero.android.user.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;

import com.s1.lib.config.ServerUrls;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.leisure.interfaces.UserInterface.LoginType;
import com.dornero.android.user.frame.bean.LoginPluginInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import standin.TestSupport;

/** U1-U4: the plug-in as the host starts it and the game logs in in the background. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLoginTest {
	private final Activity activity = UserTestSupport.activity();

	/**
	 * Starts the login and returns without waiting, so a test can check what is scheduled while it
	 * runs.
	 */
	private static UserTestSupport.Result login(UserPlugin plugin, LoginType type) {
		UserTestSupport.Result result = new UserTestSupport.Result();
		plugin.login(null, "", type, result);
		return result;
	}

	/**
	 * Removes the token and secret from the user preferences, as if they were lost, leaving the
	 * guest's quick-login data.
	 */
	private static void dropToken() {
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.remove(UserStorage.tokenKey).remove(UserStorage.secretKey).commit();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void initializeReadsAssetsAndLoginPlugins() throws Exception {
		UserPlugin plugin = UserTestSupport.startHost();
		assertNotNull(plugin.getString("unmatched_username_pwd"));
		assertNotNull(plugin.getDrawable("dgc_back.png"));
		assertNotNull(plugin.getUserHelper());
		// loginPlugins is private, so it is read by reflection.
		Field field = UserPlugin.class.getDeclaredField("loginPlugins");
		field.setAccessible(true);
		List<LoginPluginInfo> plugins = (List<LoginPluginInfo>) field.get(plugin);
		// Exactly one login plug-in is expected: key qihoo, login way 1.
		assertEquals(1, plugins.size());
		assertEquals("qihoo", plugins.get(0).key);
		assertEquals(1, plugins.get(0).loginWay);
	}

	@Test
	public void loginFromInitRegistersAGuestThenUsesTokenOrQuickLogin() {
		UserPlugin plugin = UserTestSupport.startHost();
		// With nothing saved, the first login registers a guest and keeps its name and avatar in
		// storage.
		PluginResult first = login(plugin, LoginType.BACKGROUND_LOGIN_FROM_INIT).await();
		assertEquals(PluginResult.Status.OK, first.getStatus());
		UserPlugin.User guest = (UserPlugin.User) first.getData();
		assertTrue(plugin.isAuthorized());
		UserStorage storage = plugin.getUserHelper();
		assertEquals(guest.username, storage.getQuicklyLoginName());
		assertEquals(guest.avatarUrl, storage.getLastUserAvatar());
		String token = storage.getToken();

		// next start: the saved token
		plugin = UserTestSupport.startHost();
		PluginResult second = login(plugin, LoginType.BACKGROUND_LOGIN_FROM_INIT).await();
		assertEquals(guest.userID, ((UserPlugin.User) second.getData()).userID);
		// The same token after the second start shows it was reused, not replaced.
		assertEquals(token, storage.getToken());

		// token lost: the guest's saved name and password log in
		dropToken();
		plugin = UserTestSupport.startHost();
		PluginResult third = login(plugin, LoginType.BACKGROUND_LOGIN_FROM_INIT).await();
		assertEquals(guest.userID, ((UserPlugin.User) third.getData()).userID);
		// A different token shows this start logged in anew with the guest's name and password.
		assertNotEquals(token, storage.getToken());

		// quick login turned off: its password is no longer given out
		storage.saveQuickLogin(guest.username, false, "unused");
		// getQuickPassword returns null once quick login is saved as off.
		assertNull(storage.getQuickPassword());
	}

	private static long nextRetryDelay() {
		Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
		// getNextScheduledTaskTime is zero when nothing is queued; otherwise subtracting the
		// current uptime gives the remaining delay, such as 60000 for a task due one minute from
		// now.
		return next.isZero() ? 0 : next.toMillis() - SystemClock.uptimeMillis();
	}

	/** The delay of the retry that the failure of the running login schedules. */
	private static long awaitRetry() {
		TestSupport.await(() -> nextRetryDelay() != 0);
		return nextRetryDelay();
	}

	@Test
	public void failedLoginRetriesAfter60And120SecondsThenStops() {
		UserPlugin plugin = UserTestSupport.startHost();
		// A token the server does not know makes the login fail, so retries get scheduled.
		plugin.getUserHelper().saveToken("unknown", "unknown");
		UserTestSupport.Result init = login(plugin, LoginType.BACKGROUND_LOGIN_FROM_INIT);
		assertEquals(60_000, awaitRetry());
		// Moving the clock 60 seconds runs the first retry, which fails and schedules the next one
		// 120 seconds out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(120_000, awaitRetry());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		// the third try is running: a handler waits for its failure, and no retry follows
		UserTestSupport.Result waiting = login(plugin, LoginType.BACKGROUND_LOGIN);
		assertEquals(PluginResult.Status.ERROR, waiting.await().getStatus());
		// Nothing is scheduled after the third failure, and the init handler was never answered.
		assertEquals(0, nextRetryDelay());
		assertNull(init.result);
	}

	@Test
	public void networkBackRestartsTheFailedLogin() {
		UserPlugin plugin = UserTestSupport.startHost();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Offline and pointed at an unreachable address, the login fails and schedules a retry;
		// the old base URL is restored in finally.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		String server = ServerUrls.BASE_URL;
		ServerUrls.BASE_URL = "http://127.0.0.1:1/";
		UserTestSupport.Result init;
		try {
			init = login(plugin, LoginType.BACKGROUND_LOGIN_FROM_INIT);
			awaitRetry();
		} finally {
			ServerUrls.BASE_URL = server;
		}

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The connectivity broadcast, with a connected network now reported, restarts the failed
		// login, which answers the init handler.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(PluginResult.Status.OK, init.await().getStatus());
	}

	@Test
	public void backgroundLoginAnswersEveryWaitingHandler() {
		UserPlugin plugin = UserTestSupport.startHost();
		UserTestSupport.Result first = login(plugin, LoginType.BACKGROUND_LOGIN);
		// The second call arrives while the first login runs and is answered with the same user.
		UserTestSupport.Result second = login(plugin, LoginType.BACKGROUND_LOGIN);
		UserPlugin.User user = (UserPlugin.User) first.await().getData();
		assertEquals(user, second.await().getData());
		// count 1: the first handler was answered once, not once per waiting handler.
		assertEquals(1, first.count);

		// logged in: a version 1 handler is not answered
		UserTestSupport.Result late = login(plugin, LoginType.BACKGROUND_LOGIN);
		// Idling lets any posted answer run, so the null result shows none was sent.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(late.result);
	}

	@Test
	public void guestLoginGivesThePlayerThenLogined() throws Exception {
		UserPlugin plugin = UserTestSupport.startHost();
		UserTestSupport.Auth listener = new UserTestSupport.Auth();
		plugin.guestlogin(activity, 0, new HashMap<String, Object>(), listener);
		// guestlogin reports JSON whose player user_id and user_name match the account now logged
		// in.
		JSONObject player = new JSONObject(listener.await()).getJSONObject("player");
		assertEquals(plugin.getAccount().player.id, player.getString("user_id"));
		assertEquals(plugin.getAccount().player.nickname, player.getString("user_name"));

		UserTestSupport.Auth again = new UserTestSupport.Auth();
		plugin.guestlogin(activity, 0, new HashMap<String, Object>(), again);
		// A second guest login while logged in is refused with this error text.
		assertEquals("error 20000 logined", again.await());
	}
}
