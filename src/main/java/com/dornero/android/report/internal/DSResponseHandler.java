/*
 * Declares two callbacks that report an outcome as an integer code plus a message.
 */
package com.dornero.android.report.internal;

public interface DSResponseHandler
{
	public void onSuccess(int code, String message);
	
	public void onFailure(int code, String message);
}
