/*
 * Turns bytes into a hex string twice their length, so {0x0F, 0xAB} gives "0FAB".
 */
package com.tencent.agsdk.libware.tools;

public class HexUtil {
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * Two upper-case digits a byte.
	 */
	public static String bytesToHex(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The & 0x0F drops the sign bits: 0xAB >> 4 is -6, which masks to 10 and gives 'A'.
			out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0F];
			out[i * 2 + 1] = DIGITS[bytes[i] & 0x0F];
		}
		return new String(out);
	}
}
