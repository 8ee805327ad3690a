/*
 * Stand-in for the Weibo SDK: one HTTP request of AsyncWeiboRunner. The parameters go as a form,
 * or as multipart/form-data with the Bitmap as a PNG part when one is among them. A reply with
 * status 400 or above, or no reply, is a WeiboException.
 */
package com.sina.weibo.sdk.net;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

final class RequestTask implements Runnable {
	private static final String BOUNDARY = "----weibo-stand-in-boundary";

	final String url;
	final WeiboParameters params;
	final String method;
	final RequestListener listener;

	RequestTask(String url, WeiboParameters params, String method, RequestListener listener) {
		this.url = url;
		this.params = params;
		this.method = method;
		this.listener = listener;
	}

	@Override
	public final void run() {
		String response;
		int status;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(10_000);
			connection.setReadTimeout(20_000);
			connection.setDoOutput(true);
			byte[] body;
			if (hasBitmap()) {
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				body = multipart();
			} else {
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				body = form();
			}
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			status = connection.getResponseCode();
			response = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
			connection.disconnect();
		} catch (IOException e) {
			listener.onWeiboException(new WeiboException(e.toString()));
			return;
		}
		if (status >= 400) {
			listener.onWeiboException(new WeiboException(response));
		} else {
			listener.onComplete(response);
		}
	}

	private boolean hasBitmap() {
		for (Object value : params.params.values()) {
			if (value instanceof Bitmap) {
				return true;
			}
		}
		return false;
	}

	private byte[] form() throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		return form.toString().getBytes(StandardCharsets.UTF_8);
	}

	private byte[] multipart() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, Object> entry : params.params.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"")
					.getBytes(StandardCharsets.UTF_8));
			if (entry.getValue() instanceof Bitmap) {
				out.write(("; filename=\"" + entry.getKey() + ".png\"\r\nContent-Type: image/png\r\n\r\n")
						.getBytes(StandardCharsets.UTF_8));
				((Bitmap) entry.getValue()).compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				out.write(("\r\n\r\n" + entry.getValue()).getBytes(StandardCharsets.UTF_8));
			}
			out.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return out.toByteArray();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
