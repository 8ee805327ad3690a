/*
 * Stand-in for the plug-in host SDK (com.s1.lib), not part of the product: API requests to
 * ServerUrls.BASE_URL + path, signed with the saved token (RequestSigner), parameters in the query
 * of a GET and in a form body otherwise. Good GET replies are kept in ResponseCache by path.
 */
package com.s1.lib.internal;

import com.s1.lib.config.ServerUrls;
import com.s1.lib.net.HttpResponse;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class RequestExecutor {

	public static ExecutorService getExecutor() {
		return HttpService.getExecutor();
	}

	/** Runs the request on the executor and answers the callback there. */
	public static void request(final String method, final String path, final Map<String, String> params,
			final int flags, final Class<?> type, final RequestCallback callback) {
		getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				Object result = makeRequest(method, path, params, flags, type);
				if (callback == null) {
					return;
				}
				if (result instanceof ServerError) {
					callback.onFail((ServerError) result);
				} else {
					callback.onSuccess(result);
				}
			}
		});
	}

	/** Runs the request on the calling thread: the result, or a ServerError. */
	public static Object makeRequest(String method, String path, Map<String, String> params, int flags,
			Class<?> type) {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (param.getValue() == null) {
					continue;
				}
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(param.getValue(), StandardCharsets.UTF_8));
			}
		}
		boolean get = "GET".equals(method);
		String url = ServerUrls.BASE_URL + path + (get && query.length() > 0 ? "?" + query : "");
		HttpService.RequestBuilder builder = new HttpService.RequestBuilder();
		builder.setMethod(method);
		builder.setUrl(url);
		builder.addHeader("Authorization", RequestSigner.sign(method, url));
		if (!get) {
			builder.setBody(query.toString().getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded");
		}
		HttpResponse response = builder.build().execute();
		Object result = new ResponseParser(response).parse(type);
		if (get && !(result instanceof ServerError)) {
			ResponseCache.getInstance().put(path, response.body);
		}
		return result;
	}
}
