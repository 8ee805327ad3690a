/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: the last good GET reply
 * of each API path, in memory.
 */
package com.s1.lib.internal;

import java.util.concurrent.ConcurrentHashMap;

public final class ResponseCache {
	private static final ResponseCache instance = new ResponseCache();
	private final ConcurrentHashMap<String, String> replies = new ConcurrentHashMap<String, String>();

	public static ResponseCache getInstance() {
		return instance;
	}

	public String get(String path) {
		return replies.get(path);
	}

	void put(String path, String body) {
		replies.put(path, body);
	}

	public void remove(String path) {
		replies.remove(path);
	}
}
