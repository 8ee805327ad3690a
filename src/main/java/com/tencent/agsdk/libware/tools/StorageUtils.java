/*
 * Locates an AGSDK folder and its log file on Android external storage, and creates the folder on
 * request.
 */
package com.tencent.agsdk.libware.tools;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

    public static boolean isExternalStorageMounted() {
        String storageState = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(storageState);
    }

    public static File getAgsdkDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "AGSDK");

        if (!dir.exists()) {
            // getLogFile goes through here, so asking for the log path also creates the folder.
            dir.mkdirs();
        }

        return dir;
    }

    public static File getLogFile() {
        return new File(getAgsdkDir(), "AGSDK.log");
    }
}
