package com.tencent.agsdk.libware.tools;

public class T {
	public static boolean ckIsEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
