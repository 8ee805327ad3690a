/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: the account server's
 * address, set by the host from skynet_config.txt (server_url).
 */
package com.s1.lib.config;

public final class ServerUrls {
	public static String BASE_URL = "";
}
