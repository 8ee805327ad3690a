package com.dornero.android.user.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;

import com.dornero.android.sina.user.AuthActivity;
import com.dornero.android.user.frame.bean.LoginPluginInfo;
import com.dornero.android.user.frame.widget.LoginDialog;
import com.s1.lib.config.ServerUrls;
import com.s1.lib.internal.GlobalSettings;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.interfaces.PluginInterface;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.s1.lib.plugin.leisure.interfaces.UserInterface.LoginType;
import com.s1.lib.plugin.leisure.interfaces.UserInterface.LoginWay;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.TestSupport;

/** U6-U9, U12, U16: logins through the login plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class PluginLoginTest {
	/**
	 * JUnit builds a new test instance for each test, so each test gets its own set-up activity.
	 */
	private final Activity activity = UserTestSupport.activity();

	/**
	 * Logs in with "extra" as the extra info and fails the test unless the status is OK. The
	 * message is parsed as the user JSON that callers read user_id, avatar_url and open_id from.
	 */
	private JSONObject qihooLogin(UserPlugin plugin) throws Exception {
		UserTestSupport.Result result = new UserTestSupport.Result();
		plugin.login(activity, "extra", LoginWay.LOGING_WAYS_QIHOO, result);
		assertEquals(PluginResult.Status.OK, result.await().getStatus());
		return new JSONObject(result.result.getMessage());
	}

	@Test
	public void qihooLoginEndsWithThePluginTokensAccount() throws Exception {
		UserPlugin plugin = UserTestSupport.startHost();
		JSONObject user = qihooLogin(plugin);
		assertEquals("extra", user.getString("extra_info"));
		assertEquals(plugin.getAccount().player.id, user.getString("user_id"));
		assertEquals(plugin.getAccount().player.avatar_url, user.getString("avatar_url"));
		assertTrue(plugin.isAuthorized());

		// the plug-in gets no token
		String server = ServerUrls.BASE_URL;
		// Port 1 on loopback refuses connections, so getting the token fails and the login must
		// report ERROR. The finally restores the static base url, which later tests in the same
		// JVM still read.
		ServerUrls.BASE_URL = "http://127.0.0.1:1/";
		try {
			UserTestSupport.Result failed = new UserTestSupport.Result();
			plugin.login(activity, "", LoginWay.LOGING_WAYS_QIHOO, failed);
			assertEquals(PluginResult.Status.ERROR, failed.await().getStatus());
		} finally {
			ServerUrls.BASE_URL = server;
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void switchAccountWithOnePluginLogsInThroughItElseTheDialog() throws Exception {
		UserPlugin plugin = UserTestSupport.startHost();
		// With a single login plug-in, a switch is expected to log in again through it and land on
		// a different user_id, which then becomes the plug-in's current account.
		String first = qihooLogin(plugin).getString("user_id");
		UserTestSupport.Result result = new UserTestSupport.Result();
		plugin.login(activity, "", LoginType.SWITCH_ACCOUNT, result);
		String second = new JSONObject(result.await().getMessage()).getString("user_id");
		assertNotEquals(first, second);
		assertEquals(second, plugin.getAccount().player.id);

		// several login plug-ins: the login dialog offers them
		Field field = UserPlugin.class.getDeclaredField("loginPlugins");
		field.setAccessible(true);
		LoginPluginInfo other = new LoginPluginInfo();
		other.key = "sina";
		((List<LoginPluginInfo>) field.get(plugin)).add(other);
		plugin.login(activity, "", LoginType.SWITCH_ACCOUNT, result);
		// The dialog only appears once main-looper work has run, so the test waits for it instead
		// of checking at once.
		TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertTrue(plugin.dialogs.contains(ShadowDialog.getLatestDialog()));
	}

	@Test
	public void needOpenIdAddsTheServersOpenId() throws Exception {
		UserPlugin plugin = UserTestSupport.startHost();
		// The setting is saved before the login so the login sees it. The expected open id is
		// "oid" put before the user id, so user "42" would give "oid42".
		GlobalSettings.getInstance().put("need_open_id", "true");
		GlobalSettings.getInstance().save();
		JSONObject user = qihooLogin(plugin);
		assertEquals("oid" + user.getString("user_id"), user.getString("open_id"));
	}

	/** The host's plug-ins that hear of logins. */
	static final class LoginCounter implements PluginInterface, OnLoginListener {
		int logins;

		@Override
		public void initialize(Context context) {
		}

		@Override
		public void onUserLoggedIn(UserInterface user) {
			assertTrue(user.isAuthorized());
			logins++;
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void everyLoginReachesTheOnLoginListeners() throws Exception {
		UserPlugin plugin = UserTestSupport.startHost();
		LoginCounter counter = new LoginCounter();
		// The plugins map is private in PluginManager, so reflection puts the counter in it under
		// "counter", where logins can reach it as an OnLoginListener.
		Field plugins = PluginManager.class.getDeclaredField("plugins");
		plugins.setAccessible(true);
		((Map<String, PluginInterface>) plugins.get(PluginManager.getInstance(activity))).put("counter", counter);

		UserTestSupport.Result background = new UserTestSupport.Result();
		// The background login from init counts as one login, and the explicit login that follows
		// must raise the count to exactly 2, so each login notifies the listener once.
		plugin.login(activity, "", LoginType.BACKGROUND_LOGIN_FROM_INIT, background);
		background.await();
		assertEquals(1, counter.logins);
		qihooLogin(plugin);
		assertEquals(2, counter.logins);
	}

	/**
	 * Starts sns login with type 1 and empty params. When signIn is true, the intent the plug-in
	 * started is built into an AuthActivity and set up so the sign-in runs. With false no
	 * AuthActivity runs, so the login has to finish without one.
	 */
	private String snsLogin(UserPlugin plugin, boolean signIn) {
		UserTestSupport.Auth listener = new UserTestSupport.Auth();
		plugin.snslogin(activity, 1, new HashMap<String, Object>(), listener);
		if (signIn) {
			Robolectric.buildActivity(AuthActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		}
		return listener.await();
	}

	/**
	 * Logs out sns type 1 with null params and returns the listener's answer, which the later test
	 * expects to be "" on success.
	 */
	private String snsLogout(UserPlugin plugin) {
		UserTestSupport.Auth listener = new UserTestSupport.Auth();
		plugin.snsLogout(activity, 1, null, listener);
		return listener.await();
	}

	@Test
	public void snsLoginGivesPlayerAndSnsInfo() throws Exception {
		UserPlugin plugin = UserTestSupport.startHost();
		// Logging out first means the sign-in below starts from no sns session.
		snsLogout(plugin);
		JSONObject json = new JSONObject(snsLogin(plugin, true));
		JSONObject player = json.getJSONObject("player");
		assertEquals(plugin.getAccount().player.id, player.getString("user_id"));
		// sso_player_id is expected to be "sso" put before the same user_id.
		assertEquals("sso" + player.getString("user_id"), player.getString("sso_player_id"));
		JSONObject sns = json.getJSONObject("sns_info");
		assertFalse(sns.getString("sns_access_token").isEmpty());
		assertFalse(sns.getString("sns_uid").isEmpty());
		// The access_token saved in GlobalSettings must equal the helper's secondary token at
		// index 2.
		assertEquals(GlobalSettings.getInstance().getString("access_token"), plugin.getUserHelper().getSecondaryToken(2));

		// again, the Weibo token refreshed, with an open id
		GlobalSettings.getInstance().put("need_open_id", "true");
		GlobalSettings.getInstance().save();
		player = new JSONObject(snsLogin(plugin, false)).getJSONObject("player");
		assertEquals("oid" + player.getString("user_id"), player.getString("open_id"));
	}

	@Test
	public void snsLogoutCancelAndErrorsReachTheListener() {
		UserPlugin plugin = UserTestSupport.startHost();
		snsLogout(plugin);
		snsLogin(plugin, true);
		assertTrue(plugin.isAuthorized());
		// A successful logout answers with an empty string and leaves the plug-in unauthorized.
		assertEquals("", snsLogout(plugin));
		assertFalse(plugin.isAuthorized());

		UserTestSupport.Auth cancelled = new UserTestSupport.Auth();
		plugin.snslogin(activity, 1, new HashMap<String, Object>(), cancelled);
		// only created: the sign-in's answer waits in the main looper until after the back key
		AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, shadowOf(activity).getNextStartedActivity())
				.create().get();
		// The AuthActivity was only created, not resumed, so the back key cancels the sign-in
		// before its answer is handled, and the listener gets "cancel".
		auth.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("cancel", cancelled.await());

		String api = System.getProperty("weibo.api.url");
		// Pointing weibo.api.url at a refusing port makes the sign-in fail with code -1, reported
		// as "error -1 " followed by the message. The finally puts the property back for later
		// tests.
		System.setProperty("weibo.api.url", "http://127.0.0.1:1/");
		try {
			assertTrue(snsLogin(plugin, true).startsWith("error -1 "));
		} finally {
			System.setProperty("weibo.api.url", api);
		}
	}
}
