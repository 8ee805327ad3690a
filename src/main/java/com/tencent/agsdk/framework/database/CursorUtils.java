package com.tencent.agsdk.framework.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.agsdk.libware.tools.T;

public class CursorUtils
{
  protected static int getInt(Cursor paramCursor, String paramString)
  {
    return paramCursor.getInt(paramCursor.getColumnIndex(paramString));
  }

  public static String getString(Cursor paramCursor, String paramString)
  {
    return paramCursor.getString(paramCursor.getColumnIndex(paramString));
  }

  public static void putStringSafe(ContentValues paramContentValues, String paramString1, String paramString2)
  {
    if (!T.ckIsEmpty(paramString2))
    {
      paramContentValues.put(paramString1, paramString2);
      return;
    }
    paramContentValues.put(paramString1, "");
  }
}
