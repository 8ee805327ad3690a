package com.tencent.agsdk.api;

/**
 * Set by a Java game through AgsdkManager.setListener; without it the calls go to AGSDKListenerForSO.
 */
public interface AGSDKListener {
	String OnCrashExtMessageNotify();

	void OnNoticeNewNotify(int count);
}
