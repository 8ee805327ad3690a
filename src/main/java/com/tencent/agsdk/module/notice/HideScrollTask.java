/*
 * Removes NoticeManager's scrolling notice view, posted to the UI thread by hideScrollNotice.
 */
package com.tencent.agsdk.module.notice;

final class HideScrollTask implements Runnable {
	final NoticeManager manager;

	HideScrollTask(NoticeManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		manager.removeScrollView();
	}
}
