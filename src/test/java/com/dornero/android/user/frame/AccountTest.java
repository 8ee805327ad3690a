/*
 * Robolectric tests of UserPlugin's account calls, each on a host started by
 * UserTestSupport.startHost. Helpers turn the plug-in's asynchronous callbacks into a
 * UserTestSupport.Result and block on await; an ERROR result carries a JSON message whose
 * error_code errorCode reads. The cases cover name and password updates, account info from cache
 * or server, the encrypted user file, the extend values, the loading bar and the dialog's three
 * login actions.
 */
package com.dornero.android.user.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.SdkConfig;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.leisure.interfaces.UserInterface.LoginType;
import com.dornero.android.user.frame.bean.Account;
import com.dornero.android.user.frame.bean.Player;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import standin.TestSupport;

/** U10, U11, U13-U15 and the dialog's logins: the game's calls on the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private final Activity activity = UserTestSupport.activity();

	/**
	 * Passes no activity and BACKGROUND_LOGIN, and fails the test unless the login ends OK.
	 */
	private static UserTestSupport.Result backgroundLogin(UserPlugin plugin) {
		UserTestSupport.Result result = new UserTestSupport.Result();
		plugin.login(null, "", LoginType.BACKGROUND_LOGIN, result);
		assertEquals(PluginResult.Status.OK, result.await().getStatus());
		return result;
	}

	private static int errorCode(UserTestSupport.Result result) throws Exception {
		assertEquals(PluginResult.Status.ERROR, result.await().getStatus());
		return new JSONObject(result.result.getMessage()).getInt("error_code");
	}

	/**
	 * Returns 0 for an OK result, else the error_code; for example, an update before any login
	 * yields -2.
	 */
	private static int update(UserPlugin plugin, String name, String password, String old) throws Exception {
		UserTestSupport.Result result = new UserTestSupport.Result();
		plugin.updateUser(name, password, old, result);
		return result.await().getStatus() == PluginResult.Status.OK ? 0 : errorCode(result);
	}

	@Test
	public void updateUserChecksThenUpdatesTheAccount() throws Exception {
		UserPlugin plugin = UserTestSupport.startHost();
		assertEquals(-2, update(plugin, "abcdef", "123456", null));
		backgroundLogin(plugin);
		assertFalse(plugin.hasUserPasswordSet());
		// Each of the next four is refused as -3: a name starting with a digit, a five-letter
		// name, a five-digit password and a 33-character password, while six letters with six
		// digits is accepted.
		assertEquals(-3, update(plugin, "1abcdef", "123456", null));
		assertEquals(-3, update(plugin, "abcde", "123456", null));
		assertEquals(-3, update(plugin, "abcdef", "12345", null));
		assertEquals(-3, update(plugin, null, "123456789012345678901234567890123", null));
		// A wrong old password is answered with 1002 rather than -3.
		assertEquals(1002, update(plugin, null, "123456", "wrong"));

		// The nanoTime suffix makes the name differ from names set in earlier runs.
		String name = "u" + System.nanoTime();
		assertEquals(0, update(plugin, name, "123456", null));
		assertTrue(plugin.hasUserPasswordSet());
		assertEquals(name, plugin.getExtendValue("NICK_NAME"));
		// the server has the change too
		UserTestSupport.Result fetched = new UserTestSupport.Result();
		plugin.getAccountInfo(account(fetched), true);
		assertEquals(name, ((Account) fetched.await().getData()).player.nickname);
	}

	/**
	 * Adapts AccountCallback to a Result, wrapping the account as success data and a ServerError
	 * as an ERROR with its text.
	 */
	private static UserPlugin.AccountCallback account(final UserTestSupport.Result result) {
		return new UserPlugin.AccountCallback() {
			@Override
			public void onAccount(Account account) {
				result.onHandlePluginResult(PluginResult.success(account));
			}

			@Override
			public void onError(ServerError error) {
				result.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.toString()));
			}
		};
	}

	@Test
	@SuppressWarnings("unchecked")
	public void accountInfoComesFromTheCacheUnlessSnsAndLoginDirectlyNeedsAToken() throws Exception {
		UserPlugin plugin = UserTestSupport.startHost();
		UserTestSupport.Result direct = new UserTestSupport.Result();
		plugin.loginDirectly(account(direct));
		// Before any login, loginDirectly fails with -1 and the unmatched_username_pwd message.
		assertEquals(-1, errorCode(direct));
		assertEquals(plugin.getString("unmatched_username_pwd"), new JSONObject(direct.result.getMessage()).getString("msg"));

		String id = ((UserPlugin.User) backgroundLogin(plugin).result.getData()).userID;
		direct = new UserTestSupport.Result();
		plugin.loginDirectly(account(direct));
		assertEquals(id, ((Account) direct.await().getData()).player.id);

		// not sns: answered at once from the cached reply
		UserTestSupport.Result v1 = new UserTestSupport.Result();
		UserTestSupport.Result v2 = new UserTestSupport.Result();
		plugin.getAccountInfo(account(v1), true);
		plugin.getAccountInfoV2(account(v2), true, null);
		// Read without await: the answer must already be there when the calls return.
		assertEquals(id, ((Account) v1.result.getData()).player.id);
		assertEquals(id, ((Account) v2.result.getData()).player.id);

		// sns: both ask the server
		Field values = SdkConfig.class.getDeclaredField("values");
		values.setAccessible(true);
		((Map<String, String>) values.get(SdkConfig.getInstance())).put("sns_domain", "TRUE");
		v1 = new UserTestSupport.Result();
		v2 = new UserTestSupport.Result();
		plugin.getAccountInfo(account(v1), true);
		plugin.getAccountInfoV2(account(v2), true, null);
		// Both are still null right after the calls, so the answers come later from the network.
		assertNull(v1.result);
		assertNull(v2.result);
		assertEquals(id, ((Account) v1.await().getData()).player.id);
		assertEquals(id, ((Account) v2.await().getData()).player.id);
	}

	@Test
	public void userInfoOnDiskIsEncrypted() throws Exception {
		UserPlugin plugin = UserTestSupport.startHost();
		Context context = RuntimeEnvironment.getApplication();
		// Writing fails before external storage is set to mounted, and succeeds after.
		assertFalse(plugin.writeUserInfoToLocalDisk(context, "{}"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(plugin.writeUserInfoToLocalDisk(context, "{\"uid\":\"10001\"}"));
		// The raw file under SkynetConfig.CACHE_DIR must not contain the uid in plain text, yet
		// readUserInfoFromLocalDisk returns the original JSON.
		String stored = new String(Files.readAllBytes(new File(SkynetConfig.CACHE_DIR + "cache.data").toPath()), "UTF-8");
		assertFalse(stored.contains("10001"));
		assertEquals("{\"uid\":\"10001\"}", plugin.readUserInfoFromLocalDisk(context));
	}

	@Test
	public void queriesAnswerFromTheLoggedInAccount() throws Exception {
		UserPlugin plugin = UserTestSupport.startHost();
		// Before a login: not authorized, getSkynetUser is an ERROR and PID is null.
		assertFalse(plugin.isAuthorized());
		assertEquals(PluginResult.Status.ERROR, plugin.getSkynetUser().getStatus());
		assertNull(plugin.getExtendValue("PID"));

		UserPlugin.User user = (UserPlugin.User) backgroundLogin(plugin).result.getData();
		assertTrue(plugin.isAuthorized());
		// The very User object the login returned, not a copy.
		assertSame(user, plugin.getSkynetUser().getData());
		Player player = plugin.getAccount().player;
		assertEquals("1", plugin.getExtendValue("GID"));
		assertEquals(player.id, plugin.getExtendValue("PID"));
		assertEquals(player.nickname, plugin.getExtendValue("NICK_NAME"));
		assertEquals(player.nickname, plugin.getExtendValue("LAST_LOGIN_NICK_NAME"));
		assertEquals(player.id, plugin.getExtendValue("LAST_LOGIN_USER_ID"));
		// An absent phone number and udid come back as empty strings, not null.
		assertEquals("", plugin.getExtendValue("PLAYER_PHONE_NUMBER"));
		assertEquals("", plugin.getExtendValue("PLAYER_UDID"));

		// a phone login is the current token in slot 1
		UserStorage storage = plugin.getUserHelper();
		assertFalse(plugin.isPhoneLoginSuccessd());
		// Slot 1 holding some other token is not a phone login; copying the current token and
		// secret there makes it one.
		storage.saveTokenAt(1, "other", "other");
		assertFalse(plugin.isPhoneLoginSuccessd());
		storage.saveTokenAt(1, storage.getToken(), storage.getSecret());
		assertTrue(plugin.isPhoneLoginSuccessd());

		// Written straight into the dgc_basic_config preferences with commit, so the write is done
		// before getBasicConfigString reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("dgc_basic_config", Context.MODE_PRIVATE).edit()
				.putString("notice", "on").commit();
		assertEquals("on", plugin.getBasicConfigString("notice"));
	}

	@Test
	public void loadingBarShowsUntilClosedOrLoggedIn() {
		UserPlugin plugin = UserTestSupport.startHost();
		plugin.showLoadingBar(activity);
		// The dialog appears only after the main looper runs its posted work.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog bar = ShadowDialog.getLatestDialog();
		assertTrue(bar.isShowing());
		plugin.closeLoadingBar();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(bar.isShowing());

		plugin.showLoadingBar(activity);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotEquals(bar, again);
		backgroundLogin(plugin);
		// A finished background login closes the open bar and empties loadingDialogs.
		TestSupport.await(() -> !again.isShowing());
		assertTrue(plugin.loadingDialogs.isEmpty());
	}

	/** The dialog's callback: status and text, heard on the main thread after loginHandler. */
	static final class Outcome implements UserPlugin.ResultCallback {
		final UserTestSupport.Result loginHandler;
		volatile String result;

		Outcome(UserTestSupport.Result loginHandler) {
			this.loginHandler = loginHandler;
		}

		@Override
		public void onResult(int status, String param) {
			// Fails the test if the callback comes on any thread but the main one.
			assertSame(Looper.getMainLooper(), Looper.myLooper());
			// count is how many times loginHandler was answered, so done 1 means it heard the
			// login once before this callback.
			result = status == STATUS_DONE ? "done " + loginHandler.count : "error " + param;
		}
	}

	/**
	 * kind 0 is the account-and-password login, 1 quick login, and any other value register;
	 * returns done with the handler's count, or error with the message.
	 */
	private static String dialogLogin(UserPlugin plugin, int kind, String account, String password) {
		UserTestSupport.Result handler = new UserTestSupport.Result();
		// Set on the plug-in because the dialog actions report to loginHandler as well as to the
		// params callback.
		plugin.loginHandler = handler;
		UserPlugin.LoginParams params = new UserPlugin.LoginParams();
		params.account = account;
		params.password = password;
		Outcome outcome = new Outcome(handler);
		params.callback = outcome;
		if (kind == 0) {
			plugin.ledouLoginAction(params);
		} else if (kind == 1) {
			plugin.quicklyLogin(params);
		} else {
			plugin.register(params);
		}
		TestSupport.await(() -> outcome.result != null);
		return outcome.result;
	}

	@Test
	public void dialogLoginsAnswerTheirCallback() {
		UserPlugin plugin = UserTestSupport.startHost();
		// Quick login with empty fields creates the guest, whose saved name becomes the nickname.
		assertEquals("done 1", dialogLogin(plugin, 1, "", ""));
		UserStorage storage = plugin.getUserHelper();
		String guest = storage.getQuicklyLoginName();
		assertEquals(guest, plugin.getAccount().player.nickname);
		// The guest logs in again with the saved quick password.
		assertEquals("done 1", dialogLogin(plugin, 0, guest, storage.getQuickPassword()));

		// the last user with "******": the saved token, no password sent
		assertEquals("done 1", dialogLogin(plugin, 0, guest, "******"));
		// Another name with ****** has no saved token and fails with the server's text.
		assertEquals("error wrong user name or password", dialogLogin(plugin, 0, "x" + guest, "******"));

		assertEquals("error user name exists", dialogLogin(plugin, 2, guest, "123456"));
		String name = "r" + System.nanoTime();
		assertEquals("done 1", dialogLogin(plugin, 2, name, "123456"));
		assertEquals(name, plugin.getAccount().player.nickname);
		// Registering a new user leaves the saved quick-login name as it was.
		assertEquals(guest, storage.getQuicklyLoginName());
	}
}
