package com.tencent.agsdk.module.notice.gather;

import com.tencent.agsdk.framework.network.ResultInfo;
import com.tencent.agsdk.libware.tools.SafeJSONObject;

import org.json.JSONException;

/**
 * The notice server's answer to a gather request: {"ret":0,"msg":"..."}, ret 0 when taken.
 */
public class GatherResult extends ResultInfo {
	public void parseJson(SafeJSONObject json) throws JSONException {
		this.ret = json.getInt("ret");
		this.msg = json.getString("msg");
	}
}
