/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: an HTTP reply, status 0
 * when none came.
 */
package com.s1.lib.net;

public final class HttpResponse {
	public final int status;
	public final String body;
	public final Exception error;

	public HttpResponse(int status, String body, Exception error) {
		this.status = status;
		this.body = body;
		this.error = error;
	}
}
