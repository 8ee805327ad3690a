package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.dornero.android.sina.user.AuthActivity;
import com.dornero.android.user.frame.UserPlugin;
import com.dornero.android.user.frame.UserTestSupport;
import com.dornero.android.user.frame.widget.LoginDialog;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.SnsInterface;
import com.s1.lib.plugin.leisure.interfaces.UserInterface;
import com.tencent.agsdk.framework.AgsdkManager;
import com.tencent.agsdk.module.notice.NoticeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;
import standin.TestSupport;

/**
 * The host's part, run under Robolectric: starts the stand-in server, plays the game's activity for
 * the game SDK core, loads the two plug-ins through the host stand-in, makes the game's calls once
 * each and prints each result as it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
	private final AtomicInteger answers = new AtomicInteger();

	@Test
	public void run() throws Exception {
		StandInServer.start();
		System.load(System.getProperty("agsdk.native.lib"));
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();

		// the game's activity and the game SDK core
		AgsdkManager agsdk = AgsdkManager.getInstance();
		agsdk.onCreate(game);
		agsdk.onResume(game);
		print("agsdk", "app " + agsdk.getAppId() + ", channel " + agsdk.getChannelId() + ", version " + agsdk.getAppVersion());
		NoticeModule.showNotice("Server maintenance at 02:00");
		TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		print("showNotice", "alert shown: " + ShadowAlertDialog.getShownDialogs().size());
		int notices = NoticeModule.getNoticeData(agsdk.getAppId()).size();
		print("getNoticeData", notices + " notices for app " + agsdk.getAppId());
		// no Java listener is set: the bridge reaches the game's native side
		agsdk.getListenerDispatcher().notifyNewNotice(notices);
		print("native listener", agsdk.getListenerDispatcher().getCrashExtMessage(0, ""));
		agsdk.onPause(game);

		// the host loads the plug-ins
		PluginManager host = PluginManager.getInstance(game);
		UserPlugin user = (UserPlugin) host.getPlugin("user");

		expect(1);
		user.guestlogin(game, 0, null, listener("guest login"));
		waitAnswers();

		// the game's next start: a new user plug-in, whose background login uses the guest's saved token
		user = UserTestSupport.startHost();
		expect(1);
		user.login(game, "", UserInterface.LoginType.BACKGROUND_LOGIN_FROM_INIT, handler("background login"));
		waitAnswers();

		// the login dialog: the guest's saved name and password typed in, then login
		expect(1);
		user.login(game, "from dialog", UserInterface.LoginWay.LOGING_WAYS_DEFAULT, handler("dialog login"));
		TestSupport.await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((TextView) dialog.findViewById(LoginDialog.accountId)).setText(user.getUserHelper().getQuicklyLoginName());
		((TextView) dialog.findViewById(LoginDialog.passwordId)).setText(user.getUserHelper().getQuickPassword());
		dialog.findViewById(LoginDialog.loginId).performClick();
		waitAnswers();

		expect(1);
		user.snslogin(game, 1, null, listener("weibo login"));
		runAuthActivity(game);
		waitAnswers();

		expect(1);
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("text", "Playing now");
		message.put("image_bitmap", picture());
		((SnsInterface) host.getPlugin("sina")).sendMessage(game, message, handler("weibo share"));
		waitAnswers();
	}

	/** What the system does when the Weibo plug-in starts its AuthActivity. */
	private void runAuthActivity(Activity game) {
		TestSupport.await(() -> shadowOf(game).peekNextStartedActivity() != null);
		Intent intent = shadowOf(game).getNextStartedActivity();
		Robolectric.buildActivity(AuthActivity.class, intent).setup();
	}

	private static Bitmap picture() {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		return bitmap;
	}

	private int expected;

	private void expect(int count) {
		expected = answers.get() + count;
	}

	private void waitAnswers() {
		TestSupport.await(() -> answers.get() >= expected);
	}

	private PluginResultHandler handler(String call) {
		return result -> print(call, result.getStatus() + " " + result.getMessage());
	}

	private UserInterface.IAuthListener listener(String call) {
		return new UserInterface.IAuthListener() {
			@Override
			public void onError(int errorCode, String errorDetails) {
				print(call, "error " + errorCode + " " + errorDetails);
			}

			@Override
			public void onComplete(String json) {
				print(call, "complete " + json);
			}

			@Override
			public void onCancel() {
				print(call, "cancel");
			}
		};
	}

	private void print(String call, String result) {
		System.out.println("[example] " + call + ": " + result);
		answers.incrementAndGet();
	}
}
