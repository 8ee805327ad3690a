/*
 * A singleton holding the screen size, density and orientation captured by init, plus the newest
 * stored notice time, for the notice gather request. NoticeManager.init calls init, and until then
 * width and height read 0 and screenDir reads UNKNOWN.
 */
package com.tencent.agsdk.module.notice;

import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.util.DisplayMetrics;

import com.tencent.agsdk.framework.database.DatabaseHelper;
import com.tencent.agsdk.module.notice.db.NoticeTable;

/**
 * What the gather request tells the server about the screen and the notices already held.
 */
public class NoticeConfig {
	/**
	 * screenDir and screenDpi are static, so they are class-wide values, while width and height
	 * live on the instance.
	 */
	public static int noticeVersion = 1;
	public static ScreenDir screenDir = ScreenDir.UNKNOWN;
	public static int screenDpi = 0;
	private static volatile NoticeConfig instance = null;
	private int screenWidth = 0;
	private int screenHeight = 0;

	public enum ScreenDir {
		UNKNOWN(0), PORTRAIT(1), LANDSCAPE(2);

		private final int value;

		ScreenDir(int value) {
			this.value = value;
		}

		public int val() {
			return value;
		}
	}

	private NoticeConfig() {
	}

	public static NoticeConfig getInstance() {
		if (instance == null) {
			synchronized (NoticeConfig.class) {
				if (instance == null) {
					instance = new NoticeConfig();
				}
			}
		}
		return instance;
	}

	void init(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Pixel sizes are taken for the orientation at init time, so a phone in landscape reports
		// a width greater than its height; init is the only place they change.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenDpi = metrics.densityDpi;
		int orientation = context.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			screenDir = ScreenDir.PORTRAIT;
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			screenDir = ScreenDir.LANDSCAPE;
		} else {
			// Square or undefined orientations fall here.
			screenDir = ScreenDir.UNKNOWN;
		}
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * The newest update time of the notices held for the app and player, "0" when none.
	 */
	public String getLastTime(String appId, String openId) {
		Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(
				"SELECT MAX(" + NoticeTable.COL_UPDATE_TIME + ") FROM " + NoticeTable.TABLE_NAME
						+ " WHERE " + NoticeTable.COL_APP_ID + " = ? AND " + NoticeTable.COL_OPEN_ID + " = ?",
				new String[] { appId, openId });
		try {
			// MAX over no matching rows still yields one row holding NULL, so the isNull test is
			// what turns an empty result into "0".
			if (cursor.moveToFirst() && !cursor.isNull(0)) {
				return cursor.getString(0);
			}
			return "0";
		} finally {
			cursor.close();
		}
	}
}
