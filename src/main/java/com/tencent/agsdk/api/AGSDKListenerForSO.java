package com.tencent.agsdk.api;

/**
 * The same calls as AGSDKListener, answered by the game's native library. The game loads that
 * library itself before the first call.
 */
public class AGSDKListenerForSO {
	public static native String OnCrashExtMessageNotify();

	public static native void OnNoticeNewNotify(int count);
}
