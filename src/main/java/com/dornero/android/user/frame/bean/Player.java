package com.dornero.android.user.frame.bean;

/**
 * 玩家信息 within an Account. id is a decimal integer.
 */
public final class Player {
	public String id;
	public String nickname;
	public String avatar_url;
	public String sso_player_id;
	public String phone;
	public String current_device_udid;
	public boolean has_password;
}
