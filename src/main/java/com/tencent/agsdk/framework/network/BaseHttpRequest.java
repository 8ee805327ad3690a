/*
 * Template for one SDK HTTP call: a subclass supplies the path, the body and the success and
 * failure handlers, and send does the rest. The URL is the configured domain plus the path,
 * followed by a query with app id, millisecond timestamp, MD5 signature and encode=1. When the
 * static encrypt flag is on, the body is TEA-encrypted and the headers announce msdktea;
 * ResponseHandler decrypts the reply with the same cipher before calling the subclass. Instances
 * read the activity when constructed, so they can only be created after AgsdkManager.onCreate.
 */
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
import com.tencent.agsdk.libware.tools.StringUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

public abstract class BaseHttpRequest {
	/**
	 * Shared by all requests and filled from the AGSDK_URL config entry on first use.
	 */
	public static String domain = "";
	TeaCipher cipher = new TeaCipher(CipherKeys.DEFAULT_KEY);
	private HttpResponseCallback responseHandler = new ResponseHandler(this);
	protected final Context context = AgsdkManager.getInstance().getActivity().getApplicationContext();
	static boolean encrypt = true;

	/**
	 * Example: with app key K and timestamp T, sig is the lowercase hex MD5 of K followed by T.
	 * The path must carry no query of its own, since this appends one starting with a question
	 * mark. If MD5 is unavailable, the exception is caught before anything is appended, so the
	 * bare url is returned.
	 */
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

	public String describeResponse(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error)
	{
		String errorMessage = "null";
		if (error != null)
			errorMessage = error.getMessage();
		String response = "null";
		if (responseBody != null)
			response = new String(responseBody);
		return "statusCode:" + statusCode + ", throwable:" + errorMessage + "," + "response:"
				+ response;
	}

	protected String getAppKey() {
		return AgsdkManager.getInstance().getAppKey();
	}

	protected abstract String getPath();

	protected abstract byte[] getRequestBody();

	/**
	 * A null body sends no entity, and the encryption headers then go out with empty values, as
	 * they do whenever encryption is off.
	 */
	public final void send(Context context, HttpClientWrapper client)
	{
		ByteArrayEntity entity = null;
		String contentEncrypt = "";
		String acceptEncrypt = "";
		byte[] body = this.getRequestBody();
		if (body != null)
		{
			if (encrypt)
			{
				contentEncrypt = "msdktea";
				acceptEncrypt = "msdktea";
				body = this.cipher.encrypt(body);
				entity = new ByteArrayEntity(body);
			}
			else
			{
				entity = new ByteArrayEntity(body);
			}
		}
		else
		{
			Logger.d("execute body is null");
		}
		String url = this.buildUrl();
		Logger.d("req url:" + url);
		Header[] headers = new Header[] { new BasicHeader("Content-Type", "application/x-www-form-urlencoded"), new BasicHeader("Content-Encrypt", contentEncrypt), new BasicHeader("Accept-Encrypt", acceptEncrypt) };
		client.post(context, url, headers, entity, null, responseHandler);
	}

	protected String getDomain() {
		String res = "";
		if(StringUtil.ckIsEmpty(domain)){
			domain = ConfigManager.readValueByKey(AgsdkManager.getInstance().getActivity() , "AGSDK_URL");
		}
		// An empty result is not cached, so the config is read again on every call and the URL
		// becomes the path alone.
		if(StringUtil.ckIsEmpty(domain)){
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

	protected abstract void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error);

	protected abstract void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody);

	/**
	 * Example: status 0 gives -10050, 404 gives -10042, and 200 or 300 give -10040; the throwable
	 * is not consulted.
	 */
	public int getErrorCode(int statusCode, Throwable error){
		return statusCode == 0?-10050:(statusCode > 300?-10042:-10040);
	}
}
