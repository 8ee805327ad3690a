/*
 * Encrypts and decrypts whole byte arrays with a 16-byte key read as four big-endian ints,
 * handling each 8-byte block on its own with that same key.
 */
package com.tencent.agsdk.libware.crypto;

/**
 * TEA (32 rounds, big-endian words) over 8-byte blocks. encrypt pads with 1 to 8 bytes, each
 * holding the pad's length; decrypt strips them and returns null for data that is not such a
 * cipher text.
 */
public class TeaCipher {
	private static final int DELTA = 0x9E3779B9;
	private final int[] key = new int[4];

	/**
	 * Only the first 16 bytes of key are read, and a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public TeaCipher(byte[] key) {
		for (int i = 0; i < 4; i++) {
			this.key[i] = readInt(key, i * 4);
		}
	}

	public byte[] encrypt(byte[] data) {
		// Padding is always added: 5 bytes get three bytes of 3 (8 in all), while 8 bytes get a
		// full block of 8s (16 in all).
		int pad = 8 - data.length % 8;
		byte[] out = new byte[data.length + pad];
		System.arraycopy(data, 0, out, 0, data.length);
		for (int i = data.length; i < out.length; i++) {
			out[i] = (byte) pad;
		}
		for (int i = 0; i < out.length; i += 8) {
			int v0 = readInt(out, i);
			int v1 = readInt(out, i + 4);
			int sum = 0;
			for (int round = 0; round < 32; round++) {
				sum += DELTA;
				v0 += ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
				v1 += ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
			}
			writeInt(out, i, v0);
			writeInt(out, i + 4, v1);
		}
		return out;
	}

	public byte[] decrypt(byte[] data) {
		if (data.length == 0 || data.length % 8 != 0) {
			return null;
		}
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i += 8) {
			int v0 = readInt(data, i);
			int v1 = readInt(data, i + 4);
			// DELTA * 32 wraps to the same int that the encrypt loop's sum reaches after 32
			// rounds, and each round undoes v1 before v0, the reverse of encrypt.
			int sum = DELTA * 32;
			for (int round = 0; round < 32; round++) {
				v1 -= ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
				v0 -= ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
				sum -= DELTA;
			}
			writeInt(out, i, v0);
			writeInt(out, i + 4, v1);
		}
		// Only the last byte is checked, and a byte above 127 reads as negative and gives null.
		int pad = out[out.length - 1];
		if (pad < 1 || pad > 8) {
			return null;
		}
		byte[] plain = new byte[out.length - pad];
		System.arraycopy(out, 0, plain, 0, plain.length);
		return plain;
	}

	private static int readInt(byte[] b, int off) {
		return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
	}

	private static void writeInt(byte[] b, int off, int v) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}
}
