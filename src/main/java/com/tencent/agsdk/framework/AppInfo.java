package com.tencent.agsdk.framework;

import android.content.Context;

import com.tencent.agsdk.framework.config.ConfigManager;
import com.tencent.agsdk.libware.tools.ApkUtil;
import com.tencent.agsdk.libware.tools.Logger;
import com.tencent.agsdk.libware.tools.T;

import java.io.File;
import java.io.IOException;

public class AppInfo
{
  private String appId = "";
  private String appKey = "";
  private String channelId = "";
  private String version = "";
  private boolean initialized = false;

  public AppInfo(Context paramContext)
  {
    String str1 = ConfigManager.readValueByKey(paramContext, "APP_ID");
    String str2 = ConfigManager.readValueByKey(paramContext, "APP_KEY");
    if ((T.ckIsEmpty(str1)) || (T.ckIsEmpty(str2)))
    {
      Logger.e("appid or appkey may be null");
    }
    else
    {
      this.appId = str1;
      this.appKey = str2;
    }
    this.channelId = readChannelId(paramContext);
    this.version = readVersion(paramContext);
    this.initialized = true;
  }

  private String readChannelId(Context paramContext)
  {
    String str1 = paramContext.getPackageCodePath();
    String str2;
    try
    {
      // the channel id is stored in the apk's comment, with channel.ini as fallback
      str2 = ApkUtil.readComment(new File(str1));
      Logger.d("Comment: " + str2);
      if (!T.ckIsEmpty(str2))
        return str2;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      Logger.e("Read apk file for channelId Error");
    }
    str2 = ConfigManager.readValueByKey(paramContext, "channel.ini", "CHANNEL");
    if (T.ckIsEmpty(str2))
    {
      Logger.e("channel in assert is null");
      str2 = "00000000";
    }
    return str2;
  }

  public String getAppId()
  {
    if (!this.initialized)
      Logger.e("Game havan't init");
    return this.appId;
  }

  public String getAppKey()
  {
    if (!this.initialized)
      Logger.e("Game havan't init");
    return this.appKey;
  }

  public String getChannelId()
  {
    if (!this.initialized)
      Logger.e("Game havan't init");
    return this.channelId;
  }

  public String getVersion()
  {
    if (!this.initialized)
      Logger.e("Game havan't init");
    return this.version;
  }

  public String readVersion(Context paramContext)
  {
    String str = ConfigManager.readValueByKey(paramContext, "agsdkinfo.ini", "VERSION");
    if (T.ckIsEmpty(str))
    {
      Logger.d("AGSDK_VERSION not fount in agsdkinfo.ini");
      str = "1.3.0";
    }
    if (!str.contains("1.3.0"))
      Logger.d("AGSDK_VERSION in code is different from VERSION in assets/agsdkinfo.ini");
    if (str.contains("$"))
      str = "1.3.0";
    return str;
  }
}
