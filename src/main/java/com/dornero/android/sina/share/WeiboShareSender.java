/*
 * Starts a Weibo share by first checking connectivity and then asking the shared SinaAuthManager
 * for authorization. StatusUploadAuthCallback performs the upload once a token arrives.
 */
package com.dornero.android.sina.share;

import android.app.Activity;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.DeviceUtil;
import com.dornero.android.sina.user.SinaAuthManager;

import java.util.Map;

/**
 * 新浪微博发消息
 * 1. 登录进行验证
 * 2. 上传图片和文字
 */
public final class WeiboShareSender {
	
	public final void share(Activity activity, Map<String, Object> map, PluginResultHandler l) {
		if (!DeviceUtil.isNetworkAvailable(activity)) {
			// With no network it reports ERROR with code 2, which differs from the code 1 used for
			// auth and upload failures, and it attempts no authorization.
			l.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, 2));
			return;
		}
		SinaAuthManager sinaAuthManager = SinaAuthManager.getInstance();
        sinaAuthManager.authorizeWithCallback(activity, null, new StatusUploadAuthCallback(this, l, map, activity));
	}
	
}
