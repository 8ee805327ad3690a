package com.tencent.agsdk.libware.tools;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

public class ApkUtil {
	/**
	 * Returns the comment of the zip's end of central directory record, searched for from the end
	 * of the file; "" when the record has none.
	 */
	public static String readComment(File file) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "r");
		try {
			// the record is 22 bytes and a comment of at most 65535 bytes
			int size = (int) Math.min(raf.length(), 22 + 0xFFFF);
			byte[] tail = new byte[size];
			raf.seek(raf.length() - size);
			raf.readFully(tail);
			byte[] signature = ZipConstants.EOCD_SIGNATURE.toBytes();
			for (int i = size - 22; i >= 0; i--) {
				if (tail[i] == signature[0] && tail[i + 1] == signature[1]
						&& tail[i + 2] == signature[2] && tail[i + 3] == signature[3]) {
					int length = new ZipConstants.ZipShort(tail, i + 20).getValue();
					return new String(tail, i + 22, length, "UTF-8");
				}
			}
		} finally {
			raf.close();
		}
		throw new ZipException("no end of central directory in " + file);
	}
}
