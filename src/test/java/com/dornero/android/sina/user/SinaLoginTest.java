/*
 * Robolectric tests that log in and out through the sina plug-in obtained from the host's
 * PluginManager, with setUp clearing the shared SinaAuthManager token. A login starts AuthActivity
 * unless a stored token can be refreshed; signIn builds that activity so the sign-in completes,
 * and the listener then receives either a JSON result or an error string. The tests check the
 * token saved by TokenStore, the refresh path, cancel and error reporting, and logout.
 */
package com.dornero.android.sina.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.dornero.android.user.frame.UserTestSupport;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.LoginPluginInterface;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import standin.TestSupport;

/** S1 and S2: the Weibo plug-in's login and logout, as the user plug-in calls them through the host. */
@RunWith(RobolectricTestRunner.class)
public class SinaLoginTest {
	private Activity host;
	private LoginPluginInterface sina;

	@Before
	public void setUp() {
		TestSupport.startServer();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		sina = (LoginPluginInterface) PluginManager.getInstance(host).getPlugin("sina");
		// the manager outlives a test
		SinaAuthManager.getInstance().token = null;
	}

	private UserTestSupport.Auth login() {
		UserTestSupport.Auth listener = new UserTestSupport.Auth();
		sina.login(host, 1, new HashMap<String, Object>(), listener);
		return listener;
	}

	/** Runs the AuthActivity the login started. */
	private AuthActivity signIn() {
		// getNextStartedActivity removes the intent it returns, so a later check for a started
		// activity sees only newer ones.
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(AuthActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
	}

	@Test
	public void loginSignsInAndExchangesTheToken() throws Exception {
		UserTestSupport.Auth listener = login();
		signIn();
		TestSupport.await(() -> listener.result != null);
		// A successful result is JSON carrying error_code 0, the account server's tokens and the
		// Weibo token and uid, which must match what TokenStore saved.
		JSONObject json = new JSONObject(listener.result);
		assertEquals(0, json.getInt("error_code"));
		assertFalse(json.getString("ledou_access_token").isEmpty());
		assertFalse(json.getString("ledou_token_secret").isEmpty());
		Oauth2AccessToken stored = TokenStore.load(host);
		assertEquals(stored.getToken(), json.getString("sns_access_token"));
		assertEquals(stored.getUid(), json.getString("sns_uid"));
		assertFalse(stored.getUid().isEmpty());
	}

	@Test
	public void storedTokenIsRefreshedElseSignInRuns() throws Exception {
		UserTestSupport.Auth first = login();
		signIn();
		TestSupport.await(() -> first.result != null);
		String signedIn = new JSONObject(first.result).getString("sns_access_token");

		// refresh ok, after a new start (token from TokenStore): a new token, no AuthActivity
		SinaAuthManager.getInstance().token = null;
		// With the manager's token cleared, login must read the stored token; a changed access
		// token and no started activity show it was refreshed rather than signed in again.
		UserTestSupport.Auth again = login();
		TestSupport.await(() -> again.result != null);
		String refreshed = new JSONObject(again.result).getString("sns_access_token");
		assertNotEquals(signedIn, refreshed);
		assertEquals(refreshed, TokenStore.load(host).getToken());
		assertNull(shadowOf(host).getNextStartedActivity());

		// refresh refused: AuthActivity starts
		SinaAuthManager.getInstance().token.setRefreshToken("unknown");
		login();
		// peekNextStartedActivity waits without removing the intent, so the next line can still
		// read it.
		TestSupport.await(() -> shadowOf(host).peekNextStartedActivity() != null);
		assertEquals(AuthActivity.class.getName(),
				shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backKeyCancelsAndErrorsReachOnError() {
		UserTestSupport.Auth cancelled = login();
		// only created: the sign-in's answer waits in the main looper until after the back key
		Intent intent = shadowOf(host).getNextStartedActivity();
		AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, intent).create().get();
		auth.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back reports the string cancel to the listener and finishes the activity.
		assertEquals("cancel", cancelled.result);
		assertTrue(auth.isFinishing());

		// the Weibo server out of reach
		String api = System.getProperty("weibo.api.url");
		// Pointing the property at port 1 on the loopback address makes the Weibo calls fail; the
		// finally block puts the old value back for the tests that follow.
		System.setProperty("weibo.api.url", "http://127.0.0.1:1/");
		try {
			UserTestSupport.Auth failed = login();
			signIn();
			TestSupport.await(() -> failed.result != null);
			assertTrue(failed.result, failed.result.startsWith("error -1 "));
		} finally {
			System.setProperty("weibo.api.url", api);
		}

		// the account server refuses a token Weibo did not issue: its code reaches onError
		UserTestSupport.Auth refused = new UserTestSupport.Auth();
		// Set on the manager directly because SnsCallbackTask, run here without a login, reports
		// to the manager's listener.
		SinaAuthManager.getInstance().listener = refused;
		Oauth2AccessToken forged = new Oauth2AccessToken();
		forged.setToken("forged");
		forged.setUid("1");
		// run is called on the test thread, so the result is set when it returns.
		new SnsCallbackTask(SinaAuthManager.getInstance(), forged).run();
		assertTrue(refused.result, refused.result.startsWith("error 21327 "));
	}

	@Test
	public void logoutDropsTheToken() {
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken("weibo-token");
		token.setRefreshToken("weibo-refresh");
		token.setUid("1");
		TokenStore.save(host, token);
		SinaAuthManager.getInstance().token = token;

		UserTestSupport.Auth listener = new UserTestSupport.Auth();
		sina.logout(host, null, listener);
		// Logout answers with an empty string, and TokenStore still returns a token object, whose
		// token is then empty.
		assertEquals("", listener.result);
		assertNull(SinaAuthManager.getInstance().token);
		assertEquals("", TokenStore.load(host).getToken());
	}
}
