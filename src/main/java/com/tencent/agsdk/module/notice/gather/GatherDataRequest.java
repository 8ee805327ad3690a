/*
 * Builds a JSON request body from a GatherParams snapshot, sends it to the notice gather_data
 * path, and turns the reply into a GatherResult that is only logged. getRequestBody copies the
 * params fields into JSON keys. onSuccess parses the body into the result. On an empty body or bad
 * JSON it marks the result with ret -2 and its own error code. onFailure fills the same three
 * fields from the base class helpers.
 */
package com.tencent.agsdk.module.notice.gather;

import com.tencent.agsdk.framework.network.BaseHttpRequest;
import com.tencent.agsdk.libware.tools.Logger;
import com.tencent.agsdk.libware.tools.SafeJSONObject;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GatherDataRequest extends BaseHttpRequest {
	private GatherParams params = null;
	public GatherDataRequest(GatherParams params) {
		this.params = params;
	}

	@Override
	protected String getPath() {
		return "/notice/gather_data/";
	}

	@Override
	protected void onSuccess(int statusCode, Header[] headers, byte[] body) {
		GatherResult result = new GatherResult();
		// A null or zero-length body gets errorCode -10043, while a body that fails to parse gets
		// -10044, so the log shows which case happened.
		if (body != null && body.length != 0) {
			// Decodes with the platform default charset, so non-ASCII text depends on the device
			// setting.
			String netContent = new String(body);
			Logger.d("netContent=>" + netContent);
			try {
				SafeJSONObject jsonObject = new SafeJSONObject(netContent);
				result.parseJson(jsonObject);
			} catch (JSONException e) {
				Logger.d("notice JSONException json: " + netContent);
				result.ret = -2;
				result.errorCode = -10044;
				result.msg = "notice JsonException:" + e.getMessage() + " statusCode:" + statusCode;
			}
		} else {
			result.ret = -2;
			result.errorCode = -10043;
			result.msg = "notice msg body is null, statusCode:" + statusCode;
		}

		Logger.d(result.toString());
	}

	@Override
	protected void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		GatherResult result = new GatherResult();
		result.ret = -2;
		// Error code and message come from the inherited helpers, keeping failures in the same ret
		// -2 shape as the parse errors above.
		result.errorCode = getErrorCode(statusCode, error);
		result.msg = describeResponse(statusCode, headers, responseBody, error);

		Logger.d(result.toString());
	}

	@Override
	protected byte[] getRequestBody() {
		JSONObject json = new JSONObject();
		try {
			json.put("appid", params.appId);
			json.put("matid", params.matId);
			json.put("openid", params.openId);
			json.put("os", params.osType);
			json.put("osVersion", params.osVersion);
			json.put("tradeMark", params.deviceModel);
			json.put("resolution", params.resolution);
			json.put("apn", params.apn);
			json.put("msdkVersion", params.msdkVersion);
			json.put("protocolVer", params.protocolVer);
			json.put("lastTime", params.lastTime);
			json.put("noticeVersion", params.noticeVersion);
			json.put("screenDir", params.screenDir);
			json.put("screenDpi", params.screenDpi);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Logger.d(json.toString());
		return json.toString().getBytes();
	}
}
