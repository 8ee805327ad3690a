/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: a plug-in call's
 * result, a status and its data.
 */
package com.s1.lib.plugin;

import com.s1.common.json.JsonMapper;
import com.s1.lib.internal.Entity;

public class PluginResult {
	public enum Status {
		OK, ERROR
	}

	private final Status status;
	private final Object data;

	public PluginResult(Status status) {
		this(status, null);
	}

	public PluginResult(Status status, Object data) {
		this.status = status;
		this.data = data;
	}

	public static PluginResult success(Object data) {
		return new PluginResult(Status.OK, data);
	}

	public Status getStatus() {
		return status;
	}

	public Object getData() {
		return data;
	}

	/** The data as text: an Entity as its JSON, anything else as its string. */
	public String getMessage() {
		if (data instanceof Entity) {
			return new JsonMapper().toJson(data);
		}
		return data == null ? "" : data.toString();
	}

	@Override
	public String toString() {
		return status + ": " + getMessage();
	}
}
