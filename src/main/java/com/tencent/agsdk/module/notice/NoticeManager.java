package com.tencent.agsdk.module.notice;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.agsdk.framework.AgsdkManager;
import com.tencent.agsdk.framework.consts.eMSG_NOTICETYPE;
import com.tencent.agsdk.framework.database.DatabaseHelper;
import com.tencent.agsdk.module.notice.db.NoticeTable;

import java.util.Vector;

/**
 * Shows notices on the game's current activity (an alert, a scrolling line, or both) and reads the
 * notices kept in the notice table.
 */
public class NoticeManager {
	private static volatile NoticeManager instance = null;
	TextView scrollView = null;

	private NoticeManager() {
	}

	public static NoticeManager getInstance() {
		if (instance == null) {
			synchronized (NoticeManager.class) {
				if (instance == null) {
					instance = new NoticeManager();
				}
			}
		}
		return instance;
	}

	public void init(Context context) {
		NoticeConfig.getInstance().init(context);
	}

	public void showNotice(eMSG_NOTICETYPE type, String msg) {
		Activity activity = AgsdkManager.getInstance().getActivity();
		activity.runOnUiThread(new ShowNoticeTask(this, activity, type, msg));
	}

	public void hideScrollNotice() {
		AgsdkManager.getInstance().getActivity().runOnUiThread(new HideScrollTask(this));
	}

	/**
	 * The app's notices of the given type (ALL: every type), in msg_id order.
	 */
	public Vector<InnerNoticeInfo> getNoticeData(eMSG_NOTICETYPE type, String gameId) {
		String sql = "SELECT * FROM " + NoticeTable.TABLE_NAME + " WHERE " + NoticeTable.COL_APP_ID + " = ?";
		String[] args = new String[] { gameId };
		if (type != eMSG_NOTICETYPE.ALL) {
			sql += " AND " + NoticeTable.COL_MSG_TYPE + " = ?";
			args = new String[] { gameId, String.valueOf(type.val()) };
		}
		Vector<InnerNoticeInfo> notices = new Vector<InnerNoticeInfo>();
		Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(sql + " ORDER BY " + NoticeTable.COL_MSG_ID, args);
		try {
			while (cursor.moveToNext()) {
				notices.add(NoticeTable.readInfo(cursor));
			}
		} finally {
			cursor.close();
		}
		return notices;
	}

	/**
	 * The scrolling line stops while the game is paused and scrolls again on resume.
	 */
	public void onResume() {
		if (scrollView != null) {
			scrollView.setSelected(true);
		}
	}

	public void onPause() {
		if (scrollView != null) {
			scrollView.setSelected(false);
		}
	}

	void removeScrollView() {
		if (scrollView != null) {
			((ViewGroup) scrollView.getParent()).removeView(scrollView);
			scrollView = null;
		}
	}
}
