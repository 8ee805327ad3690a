/* Stand-in for the Weibo SDK: the error its requests and its sign-in report. */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
