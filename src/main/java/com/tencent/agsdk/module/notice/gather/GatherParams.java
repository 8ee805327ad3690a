/*
 * Gathers the app, device and screen values that GatherDataRequest sends, reading them once in the
 * constructor from AgsdkManager, NoticeConfig, Build and NetworkUtils. The field defaults only
 * matter for fields the constructor leaves alone.
 */
package com.tencent.agsdk.module.notice.gather;

import android.os.Build;

import com.tencent.agsdk.framework.AgsdkManager;
import com.tencent.agsdk.libware.tools.NetworkUtils;
import com.tencent.agsdk.module.notice.NoticeConfig;

public class GatherParams {
	public String appId = "";
	public String matId = "";
	public String openId = "";
	public int osType = 1;
	public String osVersion = "";
	public String deviceModel = "";
	public String resolution = "";
	public String apn = "";
	public String msdkVersion = "";
	public String protocolVer = "";
	public String reserved = "";
	public String lastTime = "";
	public int noticeVersion = 0;
	public int screenDir = 0;
	public int screenDpi = 0;

	public GatherParams() {
		appId = AgsdkManager.getInstance().getAppId();
		matId = AgsdkManager.getInstance().getTrackerId();
		openId = "";
		osType = 1;
		osVersion = Build.VERSION.RELEASE;
		deviceModel =  Build.MODEL;
		// Formatted as width*height, so a 1080 by 1920 screen gives "1080*1920".
		resolution = NoticeConfig.getInstance().getScreenWidth() + "*" + NoticeConfig.getInstance().getScreenHeight();
		// The APN type byte is sent as its decimal text, for example "3".
		apn = Byte.toString(NetworkUtils.getApnType(AgsdkManager.getInstance().getActivity()));
		protocolVer = "1.1";
		// Must come after appId and openId are assigned, because the stored last time is looked up
		// by those two keys.
		lastTime = NoticeConfig.getInstance().getLastTime(appId, openId);
		noticeVersion = NoticeConfig.noticeVersion;
		screenDir = NoticeConfig.screenDir.val();
		screenDpi = NoticeConfig.screenDpi;
	}
}
