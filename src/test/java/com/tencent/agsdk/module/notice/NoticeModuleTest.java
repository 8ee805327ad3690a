/*
 * Tests the notice module after onCreate. showNotice shows an alert and adds a scrolling text line
 * to the activity's content view, and hideScrollNotice removes that line. getNoticeData reads one
 * app's rows from the notice table, and NoticeManager filters them by type. NoticeConfig reports
 * the newest update time among that app's rows.
 */
package com.tencent.agsdk.module.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.agsdk.framework.AgsdkManager;
import com.tencent.agsdk.framework.consts.eMSG_NOTICETYPE;
import com.tencent.agsdk.framework.database.DatabaseHelper;
import com.tencent.agsdk.module.notice.db.NoticeTable;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NoticeModuleTest {
	/**
	 * Writes one notice row with an empty open id. The content is the title plus " text", so
	 * content checks follow from the title.
	 */
	private static void insert(SQLiteDatabase db, int id, String appId, eMSG_NOTICETYPE type, String title, String time) {
		ContentValues values = new ContentValues();
		values.put(NoticeTable.COL_MSG_ID, id);
		values.put(NoticeTable.COL_APP_ID, appId);
		values.put(NoticeTable.COL_OPEN_ID, "");
		values.put(NoticeTable.COL_MSG_TYPE, type.val());
		values.put(NoticeTable.COL_TITLE, title);
		values.put(NoticeTable.COL_CONTENT, title + " text");
		values.put(NoticeTable.COL_UPDATE_TIME, time);
		db.insert(NoticeTable.TABLE_NAME, null, values);
	}

	@Test
	public void showsNoticesAndReadsTheAppsNoticesFromTheTable() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AgsdkManager.getInstance().onCreate(activity);

		NoticeModule.showNotice("new season starts");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("new season starts", shadowOf(alert).getMessage());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The line is the last child of the content view, the one showNotice added. Being selected
		// means it scrolls.
		TextView line = (TextView) content.getChildAt(content.getChildCount() - 1);
		assertEquals("new season starts", line.getText().toString());
		assertTrue(line.isSelected());
		NoticeModule.hideScrollNotice();
		// After hideScrollNotice the line is detached from the view tree.
		assertNull(line.getParent());

		SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
		// Two rows belong to app 1100000001: ALERT at 1700000000 and SCROLL at 1700000200. The row
		// at 1700000300 belongs to another app and must be skipped, so the list holds maintenance
		// then double xp, and the newest time for the app is 1700000200.
		insert(db, 1, "1100000001", eMSG_NOTICETYPE.ALERT, "maintenance", "1700000000");
		insert(db, 2, "2200000002", eMSG_NOTICETYPE.ALERT, "other game", "1700000300");
		insert(db, 3, "1100000001", eMSG_NOTICETYPE.SCROLL, "double xp", "1700000200");
		Vector<InnerNoticeInfo> notices = NoticeModule.getNoticeData("1100000001");
		assertEquals(2, notices.size());
		assertEquals("maintenance", notices.get(0).title);
		assertEquals("double xp text", notices.get(1).content);
		assertEquals(eMSG_NOTICETYPE.SCROLL.val(), notices.get(1).msgType);
		// Filtering the same app's rows to SCROLL leaves only the double xp notice.
		assertEquals(1, NoticeManager.getInstance().getNoticeData(eMSG_NOTICETYPE.SCROLL, "1100000001").size());
		// the gather request reports the newest notice time held for the app
		assertEquals("1700000200", NoticeConfig.getInstance().getLastTime("1100000001", ""));
	}
}
