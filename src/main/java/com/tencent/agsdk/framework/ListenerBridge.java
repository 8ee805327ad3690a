/*
 * Routes SDK callbacks to the app. They go to the Java listener when one has been set, and
 * otherwise to the static methods of AGSDKListenerForSO, which the log text labels as the cpp
 * side. Setting the listener back to null switches routing to that static path.
 */
package com.tencent.agsdk.framework;

import com.tencent.agsdk.api.AGSDKListener;
import com.tencent.agsdk.api.AGSDKListenerForSO;
import com.tencent.agsdk.libware.tools.Logger;

public class ListenerBridge
{
  private AGSDKListener listener;

  public String getCrashExtMessage(int paramInt1, String paramString)
  {
    String message;
    Logger.d("OnCrashExtMessageNotify");
    // The check runs on each call, so a listener set later takes effect for the next crash
    // callback.
    if (this.listener == null)
    {
      message = AGSDKListenerForSO.OnCrashExtMessageNotify();
      Logger.d("OnCrashExtMessageNotify to cpp, value:" + message);
    }
    else
    {
      message = this.listener.OnCrashExtMessageNotify();
      Logger.d("OnCrashExtMessageNotify to java, value:" + message);
    }
    return message;
  }

  public void notifyNewNotice(int count)
  {
    Logger.d("**************OnNoticeNewNotify Start********************");
    Logger.d("*****The New Notice Number is " + String.valueOf(count) + "*****");
    Logger.d("***************OnNoticeNewNotify End*********************");
    if (this.listener == null)
    {
      AGSDKListenerForSO.OnNoticeNewNotify(count);
      Logger.d("OnNoticeNewNotify to cpp");
    }
    else
    {
      this.listener.OnNoticeNewNotify(count);
      Logger.d("OnNoticeNewNotify to java");
    }
  }

  public void setListener(AGSDKListener listener)
  {
    this.listener = listener;
  }
}
