/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: the host's HTTP client
 * (HttpURLConnection) and the executor that network tasks run on.
 */
package com.s1.lib.internal;

import com.s1.lib.net.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpService {
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static ExecutorService getExecutor() {
		return executor;
	}

	public static final class RequestBuilder {
		private String method = "GET";
		private String url;
		private long timeout = 30_000L;
		private byte[] body;
		private final Map<String, String> headers = new LinkedHashMap<String, String>();

		public void setMethod(String method) {
			this.method = method;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setTimeout(long timeout) {
			this.timeout = timeout;
		}

		public void addHeader(String name, String value) {
			headers.put(name, value);
		}

		public void setBody(byte[] body, String contentType) {
			this.body = body;
			headers.put("Content-Type", contentType);
		}

		public Request build() {
			return new Request(this);
		}
	}

	public static final class Request {
		private final RequestBuilder spec;

		Request(RequestBuilder spec) {
			this.spec = spec;
		}

		/** Runs the request on the calling thread. */
		public HttpResponse execute() {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(spec.url).openConnection();
				connection.setRequestMethod(spec.method);
				connection.setConnectTimeout((int) spec.timeout);
				connection.setReadTimeout((int) spec.timeout);
				for (Map.Entry<String, String> header : spec.headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
				if (spec.body != null) {
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					out.write(spec.body);
					out.close();
				}
				int status = connection.getResponseCode();
				InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				if (in != null) {
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1) {
						bytes.write(buffer, 0, n);
					}
					in.close();
				}
				return new HttpResponse(status, bytes.toString(StandardCharsets.UTF_8.name()), null);
			} catch (Exception e) {
				return new HttpResponse(0, null, e);
			}
		}
	}
}
