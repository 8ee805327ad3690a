package com.dornero.android.user.frame.bean;

/**
 * 账号信息: the reply of account/basic_info, mapped by JsonMapper.
 */
public final class Account {
	public Player player;
	public Game game;

	public static final class Game {
		public String id;
	}
}
