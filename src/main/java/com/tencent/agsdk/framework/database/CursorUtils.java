/*
 * Small helpers for reading columns by name from a Cursor and writing strings into ContentValues.
 */
package com.tencent.agsdk.framework.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.agsdk.libware.tools.StringUtil;

public class CursorUtils
{
  protected static int getInt(Cursor cursor, String column)
  {
    return cursor.getInt(cursor.getColumnIndex(column));
  }

  public static String getString(Cursor cursor, String column)
  {
    return cursor.getString(cursor.getColumnIndex(column));
  }

  /**
   * Values that ckIsEmpty rejects are stored as an empty string, so the key is always written.
   */
  public static void putStringSafe(ContentValues values, String key, String value)
  {
    if (!StringUtil.ckIsEmpty(value))
    {
      values.put(key, value);
      return;
    }
    values.put(key, "");
  }
}
