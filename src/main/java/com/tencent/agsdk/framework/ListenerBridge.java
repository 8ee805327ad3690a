package com.tencent.agsdk.framework;

import com.tencent.agsdk.api.AGSDKListener;
import com.tencent.agsdk.api.AGSDKListenerForSO;
import com.tencent.agsdk.libware.tools.Logger;

public class ListenerBridge
{
  private AGSDKListener listener;

  public String getCrashExtMessage(int paramInt1, String paramString)
  {
    String str;
    Logger.d("OnCrashExtMessageNotify");
    if (this.listener == null)
    {
      str = AGSDKListenerForSO.OnCrashExtMessageNotify();
      Logger.d("OnCrashExtMessageNotify to cpp, value:" + str);
    }
    else
    {
      str = this.listener.OnCrashExtMessageNotify();
      Logger.d("OnCrashExtMessageNotify to java, value:" + str);
    }
    return str;
  }

  public void notifyNewNotice(int paramInt)
  {
    Logger.d("**************OnNoticeNewNotify Start********************");
    Logger.d("*****The New Notice Number is " + String.valueOf(paramInt) + "*****");
    Logger.d("***************OnNoticeNewNotify End*********************");
    if (this.listener == null)
    {
      AGSDKListenerForSO.OnNoticeNewNotify(paramInt);
      Logger.d("OnNoticeNewNotify to cpp");
    }
    else
    {
      this.listener.OnNoticeNewNotify(paramInt);
      Logger.d("OnNoticeNewNotify to java");
    }
  }

  public void setListener(AGSDKListener paramAGSDKListener)
  {
    this.listener = paramAGSDKListener;
  }
}
