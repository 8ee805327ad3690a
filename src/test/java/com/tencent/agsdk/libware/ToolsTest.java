/*
 * Tests small helpers: looking up a resource id by name, reading cursor columns, null-safe
 * ContentValues puts, the log file location, the external storage mount check, SafeJSONObject
 * defaults, and the TEA cipher's padding, round trip and rejection of bytes it did not produce.
 */
package com.tencent.agsdk.libware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.MatrixCursor;
import android.os.Environment;

import com.tencent.agsdk.framework.database.CursorUtils;
import com.tencent.agsdk.libware.crypto.CipherKeys;
import com.tencent.agsdk.libware.crypto.TeaCipher;
import com.tencent.agsdk.libware.tools.HexUtil;
import com.tencent.agsdk.libware.tools.ResourceUtils;
import com.tencent.agsdk.libware.tools.SafeJSONObject;
import com.tencent.agsdk.libware.tools.StorageUtils;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	@Test
	public void resourceCursorAndStorageHelpers() {
		// Looking up "ok" of type string in the android package must give the framework's own
		// constant.
		assertEquals(android.R.string.ok, ResourceUtils.getResourceId(RuntimeEnvironment.getApplication().getResources(), "ok", "string", "android"));

		MatrixCursor cursor = new MatrixCursor(new String[] { "title" });
		cursor.addRow(new Object[] { "hello" });
		cursor.moveToFirst();
		assertEquals("hello", CursorUtils.getString(cursor, "title"));
		cursor.close();
		ContentValues values = new ContentValues();
		// A null value is stored as "" rather than null.
		CursorUtils.putStringSafe(values, "title", null);
		assertEquals("", values.getAsString("title"));

		File log = StorageUtils.getLogFile();
		// The log file is expected at AGSDK/AGSDK.log under external storage, with its directory
		// created by the time the call returns.
		assertEquals(new File(new File(Environment.getExternalStorageDirectory(), "AGSDK"), "AGSDK.log"), log);
		assertTrue(log.getParentFile().isDirectory());
		// A read-only mount counts as not mounted. Only MEDIA_MOUNTED passes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		assertFalse(StorageUtils.isExternalStorageMounted());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(StorageUtils.isExternalStorageMounted());
	}

	@Test
	public void safeJsonGivesDefaultsForAbsentKeysOnly() throws JSONException {
		SafeJSONObject json = new SafeJSONObject("{\"name\":\"text\",\"count\":7}");
		// Absent keys give defaults rather than throwing: -1 for numbers, false, "", an empty
		// array, and an object whose own lookups also default, so a chain such as none.deeper.none
		// still gives -1.
		assertEquals(-1, json.getInt("none"));
		assertEquals(-1L, json.getLong("none"));
		assertEquals(-1, json.getDouble("none"), 0);
		assertFalse(json.getBoolean("none"));
		assertEquals("", json.getString("none"));
		assertEquals(0, json.getJSONArray("none").length());
		assertEquals(-1, json.getJSONObject("none").getJSONObject("deeper").getInt("none"));
		assertEquals(7, json.getInt("count"));
		assertEquals("text", json.getString("name"));
		try {
			// The defaults cover absent keys only: a present key holding text still throws when
			// read as an int.
			json.getInt("name");
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void teaRoundTripsAnyLengthAndIsTea() {
		TeaCipher cipher = new TeaCipher(CipherKeys.DEFAULT_KEY);
		for (int length : new int[] { 0, 7, 8, 9, 100 }) {
			byte[] plain = new byte[length];
			Arrays.fill(plain, (byte) 'a');
			byte[] sealed = cipher.encrypt(plain);
			// The sealed length rounds up to the next multiple of 8 and always grows by at least
			// one byte: lengths 0, 7, 8, 9 and 100 give 8, 8, 16, 16 and 104.
			assertEquals((length / 8 + 1) * 8, sealed.length);
			// The first block must differ from the plaintext, so encrypt does not pass the bytes
			// through unchanged.
			assertFalse(Arrays.equals(Arrays.copyOf(plain, 8), Arrays.copyOf(sealed, 8)));
			assertArrayEquals(plain, cipher.decrypt(sealed));
		}
		// Bytes that encrypt did not produce decrypt to null rather than throwing.
		assertNull(cipher.decrypt("not tea".getBytes()));
		// the published TEA vector: zero key and zero block
		assertEquals("41EA3A0A94BAA940", HexUtil.bytesToHex(Arrays.copyOf(new TeaCipher(new byte[16]).encrypt(new byte[8]), 8)));
	}
}
