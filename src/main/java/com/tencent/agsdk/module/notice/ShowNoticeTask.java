package com.tencent.agsdk.module.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.agsdk.framework.consts.eMSG_NOTICETYPE;

/**
 * Runs on the main thread: ALERT shows an alert, SCROLL a line scrolling along the top of the
 * activity (in place of the one shown before), ALL both.
 */
final class ShowNoticeTask implements Runnable {
	final NoticeManager manager;
	final Activity activity;
	final eMSG_NOTICETYPE type;
	final String msg;

	ShowNoticeTask(NoticeManager manager, Activity activity, eMSG_NOTICETYPE type, String msg) {
		this.manager = manager;
		this.activity = activity;
		this.type = type;
		this.msg = msg;
	}

	@Override
	public void run() {
		if (type != eMSG_NOTICETYPE.SCROLL) {
			new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
		}
		if (type != eMSG_NOTICETYPE.ALERT) {
			manager.removeScrollView();
			TextView line = new TextView(activity);
			line.setText(msg);
			line.setTextColor(Color.WHITE);
			line.setBackgroundColor(0x99000000);
			line.setPadding(8, 4, 8, 4);
			line.setSingleLine(true);
			line.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			line.setMarqueeRepeatLimit(-1);
			// a marquee scrolls only while its view is selected
			line.setSelected(true);
			activity.addContentView(line, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
			manager.scrollView = line;
		}
	}
}
