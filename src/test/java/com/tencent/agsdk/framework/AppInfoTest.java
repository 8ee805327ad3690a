/*
 * Tests how AppInfo picks the channel id and the SDK version from a game package. The helper
 * writes a temporary apk zip with a chosen zip comment and chosen asset files, then gives AppInfo
 * a context whose assets and code path both point at that file. The expected order for the channel
 * is the zip comment, then CHANNEL in channel.ini, then "00000000". The version comes from VERSION
 * in agsdkinfo.ini, falling back to "1.3.0" when the file is absent or the value is still the
 * placeholder.
 */
package com.tencent.agsdk.framework;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {
	/** AppInfo of a game package with this zip comment and these assets files (null: none). */
	private static AppInfo appInfo(String comment, String channelIni, String versionIni) throws IOException {
		// agsdkconfig.ini is written in every case, so the cases differ only in the comment and
		// the two optional files.
		File apk = File.createTempFile("game", ".apk");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry("assets/agsdkconfig.ini"));
		zip.write("APP_ID=1\nAPP_KEY=k\n".getBytes());
		if (channelIni != null) {
			zip.putNextEntry(new ZipEntry("assets/channel.ini"));
			zip.write(channelIni.getBytes());
		}
		if (versionIni != null) {
			zip.putNextEntry(new ZipEntry("assets/agsdkinfo.ini"));
			zip.write(versionIni.getBytes());
		}
		// With a null comment, ZipOutputStream writes no comment, which covers the case that falls
		// through to channel.ini.
		zip.setComment(comment);
		zip.close();
		// The AssetManager is opened on the temporary apk so getAssets reads the files just
		// written. getPackageCodePath returns the same file, so the zip comment is read from it
		// too.
		AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		return new AppInfo(new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}

			@Override
			public String getPackageCodePath() {
				return apk.getPath();
			}
		});
	}

	@Test
	public void channelFromZipCommentElseChannelIniElseZeros() throws IOException {
		assertEquals("C0144", appInfo("C0144", "CHANNEL=2001\n", null).getChannelId());
		assertEquals("2001", appInfo(null, "CHANNEL=2001\n", null).getChannelId());
		// A channel.ini with no CHANNEL key falls back to zeros, the same as having no file.
		assertEquals("00000000", appInfo(null, "OTHER=1\n", null).getChannelId());
		assertEquals("00000000", appInfo(null, null, null).getChannelId());
	}

	@Test
	public void versionFromAgsdkInfoUnlessMissingOrUnfilled() throws IOException {
		assertEquals("1.4.2", appInfo(null, null, "VERSION=1.4.2\n").getVersion());
		// VERSION left as $AGSDK_VERSION$ counts as not filled in, so the default applies.
		assertEquals("1.3.0", appInfo(null, null, "VERSION=$AGSDK_VERSION$\n").getVersion());
		assertEquals("1.3.0", appInfo(null, null, null).getVersion());
	}
}
