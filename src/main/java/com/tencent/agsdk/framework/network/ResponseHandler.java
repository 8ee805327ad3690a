package com.tencent.agsdk.framework.network;

import com.tencent.agsdk.libware.http.HttpResponseCallback;
import com.tencent.agsdk.libware.tools.Logger;

import org.apache.http.Header;

class ResponseHandler extends HttpResponseCallback {
	final BaseHttpRequest request;

	ResponseHandler(BaseHttpRequest paramBaseHttpRequest) {
		this.request = paramBaseHttpRequest;
	}

	@Override
	public void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte) {
		if (paramArrayOfByte == null) {
			Logger.d("responseBody is null");
		} else if (BaseHttpRequest.encrypt) {
			paramArrayOfByte = this.request.cipher.decrypt(paramArrayOfByte);
		}
		this.request.onSuccess(paramInt, paramArrayOfHeader, paramArrayOfByte);
	}

	@Override
	public void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable) {
		if (paramArrayOfByte == null) {
			Logger.d("responseBody is null");
		} else if (BaseHttpRequest.encrypt) {
			paramArrayOfByte = this.request.cipher.decrypt(paramArrayOfByte);
		}
		this.request.onFailure(paramInt, paramArrayOfHeader, paramArrayOfByte,
				paramThrowable);
	}
}
