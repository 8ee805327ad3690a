/*
 * Robolectric tests that call the sina plug-in's sendMessage from a host activity and finish the
 * Weibo sign-in by building the AuthActivity it starts. Each send reports through handler into the
 * result field, and TestSupport.await blocks until that field is set, so the field must be cleared
 * before every send. The cases cover an uploaded bitmap, an offline send, a status the server
 * refuses, and an error reply handed straight to UploadResponseListener.
 */
package com.dornero.android.sina.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dornero.android.sina.user.AuthActivity;
import com.dornero.android.sina.user.SinaAuthManager;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.SnsInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import standin.TestSupport;

/** S3: sharing a status with a picture through the Weibo plug-in, and the upload's verdicts. */
@RunWith(RobolectricTestRunner.class)
public class SinaShareTest {
	private Activity host;
	private SnsInterface sina;
	private PluginResult result;
	private final PluginResultHandler handler = r -> result = r;

	@Before
	public void setUp() {
		TestSupport.startServer();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		sina = (SnsInterface) PluginManager.getInstance(host).getPlugin("sina");
		// the manager outlives a test
		SinaAuthManager.getInstance().logout(host);
	}

	private static Map<String, Object> message(String text, String key, Object image) {
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("text", text);
		message.put(key, image);
		return message;
	}

	/** Sends the message, signs in through the AuthActivity it starts and waits for the result. */
	private void share(Map<String, Object> message) {
		// Without this reset, await would return at once with the previous send's result.
		result = null;
		sina.sendMessage(host, message, handler);
		// getNextStartedActivity also removes the intent from the queue; setup runs the activity's
		// lifecycle so the sign-in goes through.
		Robolectric.buildActivity(AuthActivity.class, shadowOf(host).getNextStartedActivity()).setup();
		TestSupport.await(() -> result != null);
	}

	private void assertResult(PluginResult.Status status, int code) {
		assertEquals(status, result.getStatus());
		// The code is boxed, so the result's data must be an Integer equal to it.
		assertEquals(code, result.getData());
	}

	@Test
	public void shareUploadsStatusAndPicture() {
		share(message("hello weibo", "image_bitmap", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		assertResult(PluginResult.Status.OK, 0);
	}

	@Test
	public void uploadVerdicts() {
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// offline: ERROR 2, no sign-in
		ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so it can be restored below; otherwise the later steps of this test would still run
		// offline.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		sina.sendMessage(host, message("offline", "image_bitmap", picture), handler);
		TestSupport.await(() -> result != null);
		assertResult(PluginResult.Status.ERROR, 2);
		// No AuthActivity was started, so the offline check came before any sign-in.
		assertNull(shadowOf(host).getNextStartedActivity());
		shadowOf(connectivity).setActiveNetworkInfo(network);

		// the server refuses an empty status: ERROR 1 (the picture as image_byte)
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		share(message("", "image_byte", png.toByteArray()));
		assertResult(PluginResult.Status.ERROR, 1);

		// a reply that is not a created status: ERROR 1
		result = null;
		StatusUploadAuthCallback upload = new StatusUploadAuthCallback(new WeiboShareSender(), handler, null, host);
		// onComplete is called directly and the result is checked without waiting, so this path
		// reports on the calling thread.
		new UploadResponseListener(upload, picture).onComplete("{\"error\":\"busy\",\"error_code\":10009}");
		assertResult(PluginResult.Status.ERROR, 1);
	}
}
