package com.dornero.android.sina.user;

/**
 * 本类主要用于存储需要向新浪微博申请的授权相关信息
 */
public interface AuthConstants {
	// 接受回调的地址
	static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	// 申请授权权限
	static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
}
