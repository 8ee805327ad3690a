/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: the host's prepared API
 * requests by id; 0 is the account login.
 */
package com.s1.lib.internal;

import android.content.Context;

public final class RequestFactory {
	public static RequestBuilder create(Context context, int id) {
		if (id == 0) {
			return new RequestBuilder("POST", "account/login");
		}
		throw new IllegalArgumentException("unknown request " + id);
	}
}
