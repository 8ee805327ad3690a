package com.tencent.agsdk.libware.crypto;

public class CipherKeys {
	/**
	 * The 16-byte TEA key shared with the notice server for request and reply bodies.
	 */
	public static final byte[] DEFAULT_KEY = "agsdk-notice-key".getBytes();
}
