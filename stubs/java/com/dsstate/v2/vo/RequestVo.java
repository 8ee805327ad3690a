/* Stand-in for the analytics SDK's v2 event record: the player and game of a login. */
package com.dsstate.v2.vo;

public class RequestVo {
	public String vUsersid;
	public String vGameId;

	public void setvUsersid(String usersid) {
		vUsersid = usersid;
	}

	public void setvGameId(String gameId) {
		vGameId = gameId;
	}
}
