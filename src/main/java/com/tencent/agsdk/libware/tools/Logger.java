/*
 * A static logger used across the SDK: every message goes to logcat, and to a file only after init
 * has turned localLog on.
 */
package com.tencent.agsdk.libware.tools;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs under the tag AGSDK. With localLog on ("1" or "true" in the config) each line is also
 * appended to StorageUtils.getLogFile().
 */
public class Logger {
	private static final String TAG = "AGSDK";
	private static boolean localLog = false;

	public static void init(String value) {
		// A null value, or any other value such as "0" or "yes", leaves the file off.
		localLog = "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
		writeFile("D", msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
		writeFile("E", msg);
	}

	/**
	 * This is synchronized so that lines from several threads are appended whole and in turn; the
	 * file is opened in append mode and closed for each line.
	 */
	private static synchronized void writeFile(String level, String msg) {
		if (!localLog) {
			return;
		}
		try {
			FileWriter writer = new FileWriter(StorageUtils.getLogFile(), true);
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
			writer.write(time + " " + level + " " + msg + "\n");
			writer.close();
		} catch (IOException e) {
			Log.e(TAG, "write log file failed: " + e.getMessage());
		}
	}
}
