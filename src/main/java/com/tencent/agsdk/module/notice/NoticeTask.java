/*
 * Runnable that, when run, logs its name and submits one gather request, built from a new
 * GatherParams, to the HTTP sender that AgsdkManager.getInstance() returns.
 */
package com.tencent.agsdk.module.notice;

import com.tencent.agsdk.framework.AgsdkManager;
import com.tencent.agsdk.libware.tools.Logger;
import com.tencent.agsdk.module.notice.gather.GatherDataRequest;
import com.tencent.agsdk.module.notice.gather.GatherParams;

/**
 * Sends the gathered device and app fields to the notice server.
 */
final class NoticeTask implements Runnable {
	final String name;

	NoticeTask(String name) {
		this.name = name;
	}

	@Override
	public void run() {
		Logger.d("run task " + name);
		AgsdkManager.getInstance().getHttpSender().execute(new GatherDataRequest(new GatherParams()));
	}
}
