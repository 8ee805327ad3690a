/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: enciphers text with a
 * key (AES with a key made from the key text by SHA-256), as Base64; decrypt(encrypt(x)) == x.
 */
package com.s1.lib.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StringCipher {
	private final SecretKeySpec key;

	public StringCipher(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
			this.key = new SecretKeySpec(digest, 0, 16, "AES");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public String encrypt(String text) {
		return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	/** Throws IllegalStateException when the text was not enciphered with this key. */
	public String decrypt(String text) {
		return new String(run(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
	}

	private byte[] run(int mode, byte[] input) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, key);
			return cipher.doFinal(input);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
