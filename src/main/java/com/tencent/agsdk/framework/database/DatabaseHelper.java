/*
 * Singleton SQLiteOpenHelper for a database named "MSDK" at schema version 1 that holds the notice
 * table. It takes the application context from AgsdkManager, so getInstance needs
 * AgsdkManager.onCreate to have run first.
 */
package com.tencent.agsdk.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.agsdk.framework.AgsdkManager;
import com.tencent.agsdk.libware.tools.Logger;
import com.tencent.agsdk.module.notice.db.NoticeTable;

public class DatabaseHelper extends SQLiteOpenHelper
{
  private static volatile DatabaseHelper instance = null;

  private DatabaseHelper(Context context)
  {
    this(context, "MSDK", null, 1);
  }

  private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
  {
    super(context, name, factory, version);
  }

  public static DatabaseHelper getInstance()
  {
    if (instance == null)
    {
      synchronized (DatabaseHelper.class)
      {
        if (instance == null)
          instance = new DatabaseHelper(AgsdkManager.getInstance().getContext());
      }
    }
    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    // A failure is only printed, so opening the database continues without the notice table.
    try
    {
      db.execSQL(NoticeTable.getCreateSql());
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Overriding this avoids SQLiteOpenHelper's default exception on downgrade. Instead, any version
   * change in either direction drops and recreates the notice table, losing its rows.
   */
  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    Logger.d("onDowngrade");
    onUpgrade(db, oldVersion, newVersion);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    Logger.d("onUpgrade");
    try
    {
      db.execSQL(NoticeTable.getDropSql());
      db.execSQL(NoticeTable.getCreateSql());
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
