package com.tencent.agsdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.agsdk.api.AGSDKListener;
import com.tencent.agsdk.api.AGSDKListenerForSO;
import com.tencent.agsdk.libware.task.TaskManager;
import com.tencent.agsdk.libware.tools.StorageUtils;
import com.tencent.agsdk.module.notice.NoticeConfig;
import com.tencent.agsdk.module.notice.NoticeModule;

import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AgsdkManagerTest {
	/**
	 * getInstance is a singleton, so state such as the listener carries over between tests. That
	 * is why the listener test sets it back to null at the end.
	 */
	private final AgsdkManager manager = AgsdkManager.getInstance();

	private Activity start() {
		TestSupport.startServer();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		manager.onCreate(activity);
		return activity;
	}

	/**
	 * Searches the Robolectric log records with tag AGSDK for any message that contains the given
	 * text.
	 */
	static boolean logged(String part) {
		return ShadowLog.getLogsForTag("AGSDK").stream().anyMatch(item -> item.msg.contains(part));
	}

	@Test
	public void onCreateWritesTheLocalLogAndStartsTheNoticeModule() throws Exception {
		start();
		// localLog=1 in the assets: lines also go to the log file
		String log = new String(Files.readAllBytes(StorageUtils.getLogFile().toPath()));
		assertTrue(log.contains("track event: StartGame"));
		assertTrue(log.contains("onCreate end"));
		assertTrue(NoticeConfig.getInstance().getScreenWidth() > 0);
	}

	@Test
	public void pauseHoldsTasksAndScrollingUntilResume() throws Exception {
		Activity activity = start();
		NoticeModule.showNotice("maintenance tonight");
		ViewGroup content = activity.findViewById(android.R.id.content);
		TextView line = (TextView) content.getChildAt(content.getChildCount() - 1);
		AtomicBoolean ran = new AtomicBoolean();

		// Pausing comes before the task is queued. Idling the looper returned by getLooper(1) must
		// not run the task while paused, and the notice line must stay unselected, so it does not
		// scroll.
		manager.onPause(activity);
		TaskManager.getInstance().addTask(() -> ran.set(true));
		shadowOf(manager.getLooper(1)).idle();
		assertFalse(ran.get());
		assertFalse(line.isSelected());

		// After resume the held task runs, so the test waits for it instead of checking at once.
		// The line is selected again and scrolls.
		manager.onResume(activity);
		TestSupport.await(ran::get);
		assertTrue(line.isSelected());
		// Pause, resume and destroy must each have logged their own track event.
		manager.onDestroy(activity);
		assertTrue(logged("track event: StopGame") && logged("track event: ResumeGame") && logged("track event: ExitGame"));
	}

	@Test
	public void gettersGiveTheAssetsSettingsAndAKeptTrackerId() {
		start();
		assertEquals("1100000001", manager.getAppId());
		assertEquals("5f17bee421bc5c165940a7c45303a908", manager.getAppKey());
		// no comment in the package's zip: channel.ini
		assertEquals("10000001", manager.getChannelId());
		assertEquals("1.3.0", manager.getAppVersion());
		String trackerId = manager.getTrackerId();
		assertFalse(trackerId.isEmpty());
		// A second onCreate must give back the same tracker id, so the id is kept rather than made
		// again.
		start();
		assertEquals(trackerId, manager.getTrackerId());
		// Index 0 is the main looper and index 1 is a separate one, the looper that the paused
		// task was held on above.
		assertSame(Looper.getMainLooper(), manager.getLooper(0));
		assertNotSame(Looper.getMainLooper(), manager.getLooper(1));
	}

	@Test
	public void listenerCallsReachTheJavaListenerElseTheNativeSide() {
		// The library path comes from the agsdk.native.lib system property. Loading it provides
		// the native side that answers when no Java listener is set.
		System.load(System.getProperty("agsdk.native.lib"));
		start();
		ListenerBridge bridge = manager.getListenerDispatcher();
		// With no Java listener, notifyNewNotice(3) goes to the native side, which then reports
		// count 3 through getCrashExtMessage.
		manager.setListener(null);
		bridge.notifyNewNotice(3);
		assertEquals("native: last notice count 3", bridge.getCrashExtMessage(0, ""));

		int[] count = { 0 };
		manager.setListener(new AGSDKListener() {
			@Override
			public String OnCrashExtMessageNotify() {
				return "java: " + count[0];
			}

			@Override
			public void OnNoticeNewNotify(int n) {
				count[0] = n;
			}
		});
		// With a Java listener set, the bridge calls it instead: the count becomes 5 and the
		// message reads "java: 5". The native side still reports 3, so it was not told.
		bridge.notifyNewNotice(5);
		assertEquals("java: 5", bridge.getCrashExtMessage(0, ""));
		assertEquals("native: last notice count 3", AGSDKListenerForSO.OnCrashExtMessageNotify());
		manager.setListener(null);
	}
}
