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

  private DatabaseHelper(Context paramContext)
  {
    this(paramContext, "MSDK", null, 1);
  }

  private DatabaseHelper(Context paramContext, String paramString, SQLiteDatabase.CursorFactory paramCursorFactory, int paramInt)
  {
    super(paramContext, paramString, paramCursorFactory, paramInt);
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
  public void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    try
    {
      paramSQLiteDatabase.execSQL(NoticeTable.getCreateSql());
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public void onDowngrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    Logger.d("onDowngrade");
    onUpgrade(paramSQLiteDatabase, paramInt1, paramInt2);
  }

  @Override
  public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    Logger.d("onUpgrade");
    try
    {
      paramSQLiteDatabase.execSQL(NoticeTable.getDropSql());
      paramSQLiteDatabase.execSQL(NoticeTable.getCreateSql());
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
