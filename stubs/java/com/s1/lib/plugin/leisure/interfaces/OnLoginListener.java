/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: a plug-in that wants
 * to hear of each login.
 */
package com.s1.lib.plugin.leisure.interfaces;

public interface OnLoginListener {
	void onUserLoggedIn(UserInterface user);
}
