package com.tencent.agsdk.framework.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.tencent.agsdk.framework.AgsdkManager;
import com.tencent.agsdk.module.notice.gather.GatherDataRequest;
import com.tencent.agsdk.module.notice.gather.GatherParams;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GatherRequestTest {
	@Before
	public void start() {
		TestSupport.startServer();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AgsdkManager.getInstance().onCreate(activity);
	}

	static boolean logged(String part) {
		return ShadowLog.getLogsForTag("AGSDK").stream().anyMatch(item -> item.msg.contains(part));
	}

	@Test
	public void onCreateSendsTheGatherRequestAndLogsTheDecryptedReply() {
		// the notice task queued by onCreate: encrypted body, signed url, encrypted reply
		TestSupport.await(() -> logged("ret=0&error_code=0&msg=success"));
		// The logged request data carries the app id from the assets.
		assertTrue(logged("\"appid\":\"1100000001\""));
	}

	@Test
	public void urlIsSignedWithMd5OfAppKeyAndTimestamp() throws Exception {
		Uri url = Uri.parse(new GatherDataRequest(new GatherParams()).buildUrl());
		assertEquals("http://127.0.0.1:18080/notice/gather_data/", url.buildUpon().clearQuery().build().toString());
		assertEquals("1100000001", url.getQueryParameter("appid"));
		assertEquals("1", url.getQueryParameter("encode"));
		// The sig is expected to be the MD5 of the app key followed by the timestamp, as lowercase
		// hex. %032x keeps leading zeros that BigInteger drops, so a digest whose first byte is
		// 0x0a gives "0a…" and not "a…".
		byte[] md5 = MessageDigest.getInstance("MD5").digest(("5f3a9c2e71d84b06a8e4c1f92d7b3e60" + url.getQueryParameter("timestamp")).getBytes());
		assertEquals(String.format("%032x", new BigInteger(1, md5)), url.getQueryParameter("sig"));
	}

	@Test
	public void badRepliesAndFailuresGiveTheirErrorCodes() {
		BaseHttpRequest request = new GatherDataRequest(new GatherParams());
		ResponseHandler handler = new ResponseHandler(request);
		// A null body is expected to log -10043. The handler is called directly, so no network is
		// involved.
		handler.onSuccess(200, null, null);
		assertTrue(logged("ret=-2&error_code=-10043"));
		// The body is encrypted with the request's own cipher, so it decrypts. The -10044 then
		// comes from the content, which is not the expected reply.
		handler.onSuccess(200, null, request.cipher.encrypt("<html>".getBytes()));
		assertTrue(logged("ret=-2&error_code=-10044"));
		// A failed call with an IOException logs -10050. All three cases log ret=-2.
		handler.onFailure(0, null, null, new IOException("refused"));
		assertTrue(logged("ret=-2&error_code=-10050"));
		// getErrorCode alone gives -10042 for status 404 and -10040 for status 200 with no body.
		assertEquals(-10042, request.getErrorCode(404, null));
		assertEquals(-10040, request.getErrorCode(200, null));
	}
}
