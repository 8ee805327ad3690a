/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: an error the server or
 * the network gave.
 */
package com.s1.lib.internal;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerError {
	public int err_code;
	public String err_detail;

	/** As JSON: {"error_code":..,"msg":..}. */
	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("error_code", err_code);
			json.put("msg", err_detail);
		} catch (JSONException e) {
		}
		return json.toString();
	}
}
