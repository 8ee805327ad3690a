/*
 * Sends requests through one static HTTP client, passing along the context given at construction.
 */
package com.tencent.agsdk.framework.network;

import android.content.Context;

import com.tencent.agsdk.libware.http.HttpClientWrapper;

import org.apache.http.params.HttpProtocolParams;

public class HttpRequestSender
{
  private static HttpClientWrapper sharedClient = new HttpClientWrapper();
  private Context context;

  public HttpRequestSender(Context context)
  {
    this.context = context;
    // Each new sender replaces the static client, so every sender then posts through the most
    // recently configured one, with its timeout of 15000 and Expect: 100-continue disabled.
    sharedClient = new HttpClientWrapper();
    sharedClient.setTimeout(15000);
    HttpProtocolParams.setUseExpectContinue(sharedClient.getHttpClient().getParams(), false);
  }

  public void execute(BaseHttpRequest request)
  {
    request.send(this.context, sharedClient);
  }

  public void init()
  {
  }
}
