/*
 * Robolectric tests of the login dialog that UserPlugin.login opens when given a LoginWay. open
 * starts the login with extra info and waits for a new dialog, submit types into the account and
 * password fields and clicks a button, and loggedIn waits for an OK result and for the dialog to
 * close and leave plugin.dialogs. The tests register and log in, use quick login and a login
 * plug-in's button, check the clear icon's pressed state, and show errors and cancel.
 */
package com.dornero.android.user.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornero.android.user.frame.widget.LoginDialog;
import com.dornero.android.user.frame.widget.LoginHeaderView;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.leisure.interfaces.UserInterface.LoginWay;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.TestSupport;

/** U5 and the dialog of U7: the login dialog the game opens with login(.., LoginWay, ..). */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
	private final Activity activity = UserTestSupport.activity();
	private UserPlugin plugin;
	private LoginDialog dialog;

	/** Opens the dialog as the game does; the result goes to the handler returned. */
	private UserTestSupport.Result open() {
		// Remembered so the wait below sees a dialog newer than any from earlier steps.
		Dialog before = ShadowDialog.getLatestDialog();
		UserTestSupport.Result result = new UserTestSupport.Result();
		// extra comes back as extra_info in the login result.
		plugin.login(activity, "extra", LoginWay.LOGING_WAYS_DEFAULT, result);
		TestSupport.await(() -> ShadowDialog.getLatestDialog() != before);
		dialog = (LoginDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return result;
	}

	/**
	 * Every field looked up this way must be a TextView.
	 */
	private TextView view(int id) {
		return (TextView) dialog.findViewById(id);
	}

	/** Fills in the fields and clicks. */
	private void submit(String account, String password, int button) {
		view(LoginDialog.accountId).setText(account);
		view(LoginDialog.passwordId).setText(password);
		dialog.findViewById(button).performClick();
	}

	/** The user the login gave, after the dialog closed. */
	private JSONObject loggedIn(UserTestSupport.Result result) throws Exception {
		assertEquals(PluginResult.Status.OK, result.await().getStatus());
		TestSupport.await(() -> !dialog.isShowing());
		assertFalse(plugin.dialogs.contains(dialog));
		// The OK result's message is the user as JSON.
		return new JSONObject(result.result.getMessage());
	}

	@Test
	public void registerThenLogInWithPasswordAndWithSavedToken() throws Exception {
		plugin = UserTestSupport.startHost();
		String name = "dlg" + System.nanoTime();
		UserTestSupport.Result result = open();
		// A unique name, so the registration is not refused as existing.
		submit(name, "secret1", LoginDialog.registerId);
		assertEquals(name, loggedIn(result).getString("user_name"));

		// the next start: the last user and "******" are filled in; a typed password is sent
		plugin = UserTestSupport.startHost();
		result = open();
		assertEquals(name, view(LoginDialog.accountId).getText().toString());
		assertEquals("******", view(LoginDialog.passwordId).getText().toString());
		submit(name, "secret1", LoginDialog.loginId);
		JSONObject user = loggedIn(result);
		assertEquals("extra", user.getString("extra_info"));
		assertEquals(name, user.getString("user_name"));
		// user_id and avatar_url must match the player the plug-in now holds.
		assertEquals(plugin.getAccount().player.id, user.getString("user_id"));
		assertEquals(plugin.getAccount().player.avatar_url, user.getString("avatar_url"));
		assertTrue(plugin.isAuthorized());

		// "******" logs in with the saved token, not as a password
		plugin = UserTestSupport.startHost();
		result = open();
		// Clicked with the prefilled fields left as they are.
		dialog.findViewById(LoginDialog.loginId).performClick();
		assertEquals(user.getString("user_id"), loggedIn(result).getString("user_id"));
	}

	@Test
	public void quickLoginAndLoginPluginsLogInANewAccount() throws Exception {
		plugin = UserTestSupport.startHost();
		UserTestSupport.Result result = open();
		dialog.findViewById(LoginDialog.quickLoginId).performClick();
		JSONObject guest = loggedIn(result);
		// kept for the next background login
		assertEquals(guest.getString("user_name"), plugin.getUserHelper().getQuicklyLoginName());

		// the u_list plug-in's button logs in through that plug-in
		result = open();
		// The plug-in's button is found by its key as a view tag; clicking hides the dialog at
		// once, before the other login answers.
		dialog.getWindow().getDecorView().findViewWithTag("qihoo").performClick();
		assertFalse(dialog.isShowing());
		JSONObject other = loggedIn(result);
		assertEquals(plugin.getAccount().player.id, other.getString("user_id"));
		// The plug-in login gives a different user from the guest.
		assertFalse(guest.getString("user_id").equals(other.getString("user_id")));
	}

	@Test
	public void clearIconShowsItsPressedStateAfterTouches() {
		plugin = UserTestSupport.startHost();
		open();
		TextView field = view(LoginDialog.accountId);
		field.requestFocus();
		field.setText("someone");
		StateListDrawable icon = (StateListDrawable) field.getCompoundDrawables()[2];
		int states = icon.getStateCount();
		// Down, up and down again must not add states to the icon, checked by the count below.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN }) {
			field.onTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
		}
		assertEquals(states, icon.getStateCount());
		field.setPressed(true);
		// The pressed and unpressed states show different drawables, so the icon has a pressed
		// state.
		Drawable pressed = icon.getCurrent();
		field.setPressed(false);
		assertNotSame(pressed, icon.getCurrent());
	}

	@Test
	public void errorsStayInTheDialogAndCancelEndsTheLogin() throws Exception {
		plugin = UserTestSupport.startHost();
		UserTestSupport.Result result = open();
		TextView error = view(LoginDialog.errorId);

		// an empty field is refused before any request
		submit("nobody", "", LoginDialog.loginId);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(plugin.getString("chat_empty_account_pwd"), error.getText().toString());
		// The same check applies to register with an empty account.
		submit("", "secret1", LoginDialog.registerId);
		assertEquals(plugin.getString("chat_empty_account_pwd"), error.getText().toString());

		// the server's message for a wrong password
		submit("nobody" + System.nanoTime(), "secret1", LoginDialog.loginId);
		TestSupport.await(() -> error.getVisibility() == View.VISIBLE);
		assertEquals("wrong user name or password", error.getText().toString());
		// A server refusal keeps the dialog open and leaves the login unanswered.
		assertTrue(dialog.isShowing());
		assertNull(result.result);

		// the header's back image cancels: the login ends with an error
		((ViewGroup) dialog.findViewById(LoginHeaderView.viewId)).getChildAt(0).performClick();
		// Cancelling ends the login with ERROR, closes the dialog and drops it from
		// plugin.dialogs.
		assertEquals(PluginResult.Status.ERROR, result.await().getStatus());
		assertFalse(dialog.isShowing());
		assertFalse(plugin.dialogs.contains(dialog));
	}
}
