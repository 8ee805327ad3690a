/*
 * Stand-in for the plug-in host SDK (com.s1.common), not part of the product: named values that
 * read as a JSON object.
 */
package com.s1.common.json;

import java.util.LinkedHashMap;
import java.util.Map;

public class JsonData {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void put(String key, Object value) {
		values.put(key, value);
	}

	@Override
	public String toString() {
		return new JsonMapper().toJson(values);
	}
}
