/*
 * Stand-in for the plug-in host SDK (com.s1.common), not part of the product: JSON to objects and
 * back, handed on to Gson.
 */
package com.s1.common.json;

import com.google.gson.Gson;

public class JsonMapper {
	private final Gson gson = new Gson();

	public <T> T fromJson(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}

	public String toJson(Object value) {
		return gson.toJson(value);
	}
}
