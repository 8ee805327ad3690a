/*
 * True for null or ""; a string of spaces is not empty.
 */
package com.tencent.agsdk.libware.tools;

public class StringUtil {
	public static boolean ckIsEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
