/*
 * Stand-in for the Weibo SDK: the parameters of an API request, in the order put. The app key goes
 * along as "source"; a Bitmap makes the request a multipart upload (see RequestTask).
 */
package com.sina.weibo.sdk.net;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
	final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public WeiboParameters(String appKey) {
		params.put("source", appKey);
	}

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void put(String key, Bitmap value) {
		params.put(key, value);
	}
}
