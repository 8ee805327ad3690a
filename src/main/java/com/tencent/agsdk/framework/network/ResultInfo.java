/*
 * Plain result holder whose toString renders, for example, ret=0&error_code=0&msg=null.
 */
package com.tencent.agsdk.framework.network;

public class ResultInfo {
	public int ret;
    public int errorCode;
    public String msg;

	@Override
	public String toString() {
		String str = "";
		str += "ret=" + ret;
		str += ("&error_code=" + errorCode);
		str += ("&msg=" + msg);

		return str;
	}
}
