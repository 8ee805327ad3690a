/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: the answer to an API
 * request, given on the network thread.
 */
package com.s1.lib.internal;

public interface RequestCallback {
	void onSuccess(Object result);

	void onFail(ServerError error);
}
