/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: values shared in memory
 * between the host and its plug-ins.
 */
package com.s1.lib.utils;

import java.util.concurrent.ConcurrentHashMap;

public final class MemoryCache {
	private static final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<String, Object>();

	public static void put(String key, Object value) {
		values.put(key, value);
	}

	public static void remove(String key) {
		values.remove(key);
	}
}
