/*
 * Stand-in for the game's native side behind AGSDKListenerForSO, not part of the product: it keeps
 * the last new-notice count it was told and puts it in the crash extra message.
 */
#include <jni.h>
#include <stdio.h>

static int last_notice_count = -1;

JNIEXPORT void JNICALL Java_com_tencent_agsdk_api_AGSDKListenerForSO_OnNoticeNewNotify(JNIEnv *env, jclass cls, jint count)
{
	last_notice_count = count;
}

JNIEXPORT jstring JNICALL Java_com_tencent_agsdk_api_AGSDKListenerForSO_OnCrashExtMessageNotify(JNIEnv *env, jclass cls)
{
	char msg[64];
	snprintf(msg, sizeof msg, "native: last notice count %d", last_notice_count);
	return (*env)->NewStringUTF(env, msg);
}
