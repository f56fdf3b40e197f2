/*
 * Sends every GET through one shared AsyncHttpClient, which runs it in the background and reports
 * to the handler, so callers return before any answer.
 */
package com.zenvenor.library;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class HttpUtil {

	private static final AsyncHttpClient sClient = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		sClient.get(url, params, handler);
	}
}
