package com.dornero.android.user.frame.bean;

/**
 * A login plug-in of u_list: the host's key of the plug-in and its login way (LoginWay value).
 */
public final class LoginPluginInfo {
	public String key;
	public int loginWay;
}
