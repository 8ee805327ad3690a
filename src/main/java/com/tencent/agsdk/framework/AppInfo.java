/*
 * Reads app configuration once, in the constructor: app id and key from the default config, a
 * channel id from the APK comment or a config fallback, and a version string with a fixed default.
 * The getters only log an error when initialization has not finished and still return the stored
 * value, which is an empty string for any field left unset.
 */
package com.tencent.agsdk.framework;

import android.content.Context;

import com.tencent.agsdk.framework.config.ConfigManager;
import com.tencent.agsdk.libware.tools.ApkUtil;
import com.tencent.agsdk.libware.tools.Logger;
import com.tencent.agsdk.libware.tools.StringUtil;

import java.io.File;
import java.io.IOException;

public class AppInfo
{
  private String appId = "";
  private String appKey = "";
  private String channelId = "";
  private String version = "";
  private boolean initialized = false;

  public AppInfo(Context context)
  {
    String appId = ConfigManager.readValueByKey(context, "APP_ID");
    String appKey = ConfigManager.readValueByKey(context, "APP_KEY");
    // Id and key are kept only as a pair: if either one is empty, both stay empty strings.
    if ((StringUtil.ckIsEmpty(appId)) || (StringUtil.ckIsEmpty(appKey)))
    {
      Logger.e("appid or appkey may be null");
    }
    else
    {
      this.appId = appId;
      this.appKey = appKey;
    }
    this.channelId = readChannelId(context);
    this.version = readVersion(context);
    this.initialized = true;
  }

  private String readChannelId(Context context)
  {
    String apkPath = context.getPackageCodePath();
    String channelId;
    try
    {
      // the channel id is stored in the apk's comment, with channel.ini as fallback
      channelId = ApkUtil.readComment(new File(apkPath));
      Logger.d("Comment: " + channelId);
      if (!StringUtil.ckIsEmpty(channelId))
        return channelId;
    }
    catch (IOException e)
    {
      e.printStackTrace();
      Logger.e("Read apk file for channelId Error");
    }
    // Reached when the APK comment is empty or unreadable; a missing CHANNEL entry in channel.ini
    // then falls back to the eight-zero default.
    channelId = ConfigManager.readValueByKey(context, "channel.ini", "CHANNEL");
    if (StringUtil.ckIsEmpty(channelId))
    {
      Logger.e("channel in assert is null");
      channelId = "00000000";
    }
    return channelId;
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

  /**
   * Example: a missing VERSION yields "1.3.0", "1.3.1" is kept but logged as different, and any
   * value containing "$" is replaced by "1.3.0".
   */
  public String readVersion(Context context)
  {
    String version = ConfigManager.readValueByKey(context, "agsdkinfo.ini", "VERSION");
    if (StringUtil.ckIsEmpty(version))
    {
      Logger.d("AGSDK_VERSION not fount in agsdkinfo.ini");
      version = "1.3.0";
    }
    if (!version.contains("1.3.0"))
      Logger.d("AGSDK_VERSION in code is different from VERSION in assets/agsdkinfo.ini");
    if (version.contains("$"))
      version = "1.3.0";
    return version;
  }
}
