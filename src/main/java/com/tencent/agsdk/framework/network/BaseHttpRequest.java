package com.tencent.agsdk.framework.network;

import android.content.Context;
import android.widget.Toast;

import com.tencent.agsdk.framework.AgsdkManager;
import com.tencent.agsdk.framework.config.ConfigManager;
import com.tencent.agsdk.libware.crypto.CipherKeys;
import com.tencent.agsdk.libware.crypto.TeaCipher;
import com.tencent.agsdk.libware.http.HttpClientWrapper;
import com.tencent.agsdk.libware.http.HttpResponseCallback;
import com.tencent.agsdk.libware.tools.HexUtil;
import com.tencent.agsdk.libware.tools.Logger;
import com.tencent.agsdk.libware.tools.T;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

public abstract class BaseHttpRequest {
	public static String domain = "";
	TeaCipher cipher = new TeaCipher(CipherKeys.DEFAULT_KEY);
	private HttpResponseCallback responseHandler = new ResponseHandler(this);
	protected final Context context = AgsdkManager.getInstance().getActivity().getApplicationContext();
	static boolean encrypt = true;

	private String appendSignAndTimeStamp(String url) {
	    String tempUrl = url;
		try {
			String timeStamp = "" + System.currentTimeMillis();
			MessageDigest digest = MessageDigest.getInstance("MD5");
			String appId = AgsdkManager.getInstance().getAppId();
			// sig = md5(appKey + timestamp)
			String hashString = getAppKey() + timeStamp;

			digest.update(hashString.getBytes());
			String sig = HexUtil.bytesToHex(digest.digest())
					.toLowerCase(Locale.CHINA);
			tempUrl += ("?appid=" + appId);
			tempUrl += ("&timestamp=" + timeStamp);
			tempUrl += ("&sig=" + sig);
			tempUrl += "&encode=1";
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Logger.d("url: " + tempUrl);
		return tempUrl;
	}

	protected String buildUrl() {
		return appendSignAndTimeStamp(new StringBuilder().append(getDomain()).append(getPath()).toString());
	}

	public String describeResponse(int paramInt, Header[] paramArrayOfHeader,
			byte[] paramArrayOfByte, Throwable paramThrowable)
	{
		String str1 = "null";
		if (paramThrowable != null)
			str1 = paramThrowable.getMessage();
		String str2 = "null";
		if (paramArrayOfByte != null)
			str2 = new String(paramArrayOfByte);
		return "statusCode:" + paramInt + ", throwable:" + str1 + "," + "response:"
				+ str2;
	}

	protected String getAppKey() {
		return AgsdkManager.getInstance().getAppKey();
	}

	protected abstract String getPath();

	protected abstract byte[] getRequestBody();

	public final void send(Context paramContext, HttpClientWrapper paramAGOHttpClient)
	{
		ByteArrayEntity localByteArrayEntity = null;
		String str1 = "";
		String str2 = "";
		byte[] arrayOfByte = this.getRequestBody();
		if (arrayOfByte != null)
		{
			if (encrypt)
			{
				str1 = "msdktea";
				str2 = "msdktea";
				arrayOfByte = this.cipher.encrypt(arrayOfByte);
				localByteArrayEntity = new ByteArrayEntity(arrayOfByte);
			}
			else
			{
				localByteArrayEntity = new ByteArrayEntity(arrayOfByte);
			}
		}
		else
		{
			Logger.d("execute body is null");
		}
		String url = this.buildUrl();
		Logger.d("req url:" + url);
		Header[] arrayOfHeader = new Header[] { new BasicHeader("Content-Type", "application/x-www-form-urlencoded"), new BasicHeader("Content-Encrypt", str1), new BasicHeader("Accept-Encrypt", str2) };
		paramAGOHttpClient.post(paramContext, url, arrayOfHeader, localByteArrayEntity, null, responseHandler);
	}

	protected String getDomain() {
		String res = "";
		if(T.ckIsEmpty(domain)){
			domain = ConfigManager.readValueByKey(AgsdkManager.getInstance().getActivity() , "AGSDK_URL");
		}
		if(T.ckIsEmpty(domain)){
			Logger.e("Domain is not found in config file");
		}else{
			res = domain;
			if(domain.contains("test") || domain.contains("dev")){
				Toast.makeText(AgsdkManager.getInstance().getActivity(), "You are using: " + domain, Toast.LENGTH_LONG).show();
				Logger.e("You are using: " + domain);
			}
		}
		return res;
	}

	protected abstract void onFailure(int paramInt, Header[] paramArrayOfHeader,
			byte[] paramArrayOfByte, Throwable paramThrowable);

	protected abstract void onSuccess(int paramInt, Header[] paramArrayOfHeader,
			byte[] paramArrayOfByte);

	public int getErrorCode(int paramInt, Throwable paramThrowable){
		return paramInt == 0?-10050:(paramInt > 300?-10042:-10040);
	}
}
