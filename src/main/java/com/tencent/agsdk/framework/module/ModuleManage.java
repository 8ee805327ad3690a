package com.tencent.agsdk.framework.module;

import android.app.Activity;

import com.tencent.agsdk.module.notice.NoticeModule;

/**
 * Starts the modules and passes them the activity's pause and resume.
 */
public class ModuleManage {
	public static void init(Activity activity) {
		NoticeModule.init();
	}

	public static void onPause(Activity activity) {
		NoticeModule.onPause(activity);
	}

	public static void onResume(Activity activity) {
		NoticeModule.onResume(activity);
	}
}
