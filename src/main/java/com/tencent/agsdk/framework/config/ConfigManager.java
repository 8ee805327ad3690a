/*
 * Looks up a key in a KEY=VALUE text file read from the app's assets as UTF-8, and the
 * two-argument form reads agsdkconfig.ini. Any read failure, including a missing file, is logged
 * and gives "".
 */
package com.tencent.agsdk.framework.config;

import android.content.Context;

import com.tencent.agsdk.libware.tools.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads KEY=VALUE lines from files in assets. A missing file or key reads as "".
 */
public class ConfigManager {
	private static final String CONFIG_FILE = "agsdkconfig.ini";

	public static String readValueByKey(Context context, String key) {
		return readValueByKey(context, CONFIG_FILE, key);
	}

	public static String readValueByKey(Context context, String file, String key) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					int eq = line.indexOf('=');
					// A line needs a key before its first '=', so "=x" and lines with no '=' are
					// skipped. The first matching line wins, and " a = b=c " gives key a the value
					// "b=c".
					if (eq > 0 && line.substring(0, eq).trim().equals(key)) {
						return line.substring(eq + 1).trim();
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			Logger.e("read " + file + " failed: " + e.getMessage());
		}
		return "";
	}
}
