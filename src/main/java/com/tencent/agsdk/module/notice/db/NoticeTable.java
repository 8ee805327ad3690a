/*
 * Holds the SQLite schema of the notice table and turns one cursor row into an InnerNoticeInfo.
 * The column constants feed both the create statement and readInfo, so renaming a constant changes
 * the schema and the read together.
 */
package com.tencent.agsdk.module.notice.db;

import android.database.Cursor;

import com.tencent.agsdk.framework.database.CursorUtils;
import com.tencent.agsdk.module.notice.InnerNoticeInfo;

/**
 * The notice table: one row a notice, for an app and (empty for everyone) a player.
 */
public class NoticeTable extends CursorUtils {
	public static final String TABLE_NAME = "notice_info";
	public static final String COL_MSG_ID = "msg_id";
	public static final String COL_APP_ID = "app_id";
	public static final String COL_OPEN_ID = "open_id";
	public static final String COL_MSG_TYPE = "msg_type";
	public static final String COL_TITLE = "msg_title";
	public static final String COL_CONTENT = "msg_content";
	public static final String COL_UPDATE_TIME = "update_time";

	public static String getCreateSql() {
		// msg_id is declared INTEGER PRIMARY KEY, so in SQLite it is the rowid, and a second
		// insert with the same id fails unless a conflict clause is given.
		return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COL_MSG_ID + " INTEGER PRIMARY KEY, "
				+ COL_APP_ID + " TEXT, " + COL_OPEN_ID + " TEXT, " + COL_MSG_TYPE + " INTEGER, "
				+ COL_TITLE + " TEXT, " + COL_CONTENT + " TEXT, " + COL_UPDATE_TIME + " TEXT)";
	}

	public static String getDropSql() {
		return "DROP TABLE IF EXISTS " + TABLE_NAME;
	}

	/**
	 * The cursor's current row as a notice.
	 */
	public static InnerNoticeInfo readInfo(Cursor cursor) {
		// Neither moves nor closes the cursor: the caller must place it on a row and close it
		// afterwards.
		InnerNoticeInfo info = new InnerNoticeInfo();
		info.msgId = getInt(cursor, COL_MSG_ID);
		info.appId = getString(cursor, COL_APP_ID);
		info.openId = getString(cursor, COL_OPEN_ID);
		info.msgType = getInt(cursor, COL_MSG_TYPE);
		info.title = getString(cursor, COL_TITLE);
		info.content = getString(cursor, COL_CONTENT);
		info.updateTime = getString(cursor, COL_UPDATE_TIME);
		return info;
	}
}
