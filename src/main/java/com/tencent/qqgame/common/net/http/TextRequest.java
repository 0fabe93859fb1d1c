/*
 * A Volley request that decodes the reply as a string and passes it unchanged to a NetCallBack
 * listener. AppUpgradeRequest builds on it, and subclasses can override deliverString to change
 * how a successful string is delivered.
 */
package com.tencent.qqgame.common.net.http;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tencent.component.utils.UrlUtil;
import com.tencent.qqgame.common.net.NetCallBack;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class TextRequest extends Request<String> {

	NetCallBack listener;
	private Map<String, String> headers = new HashMap<String, String>(1);

	@Override
	protected void deliverResponse(String response) {
		deliverString(response);
	}

	public TextRequest(int method, String url) {
		// The URL goes through UrlUtil.prepareUrl before Volley sees it, and this constructor also
		// logs the prepared URL.
		super(method, UrlUtil.prepareUrl(url), null);
		Log.d("updatemanager", UrlUtil.prepareUrl(url));
	}

	public TextRequest(String url) {
		super(Method.GET, UrlUtil.prepareUrl(url), null);
	}

	public void setListener(NetCallBack listener) {
		this.listener = listener;
	}

	@Override
	public Map<String, String> getHeaders() {
		headers.put("Content-Type", "text/html; charset=utf-8");
		return headers;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String charset = "UTF-8";
		String result;
		try {
			result = new String(response.data, HttpHeaderParser.parseCharset(
					response.headers, charset));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset from the headers falls back to platform-default decoding, so
			// parsing never produces an error response.
			result = new String(response.data);
		}
		return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
	}

	protected void deliverString(String response) {
		notifySuccess(response, false);
	}

	@Override
	public void deliverError(VolleyError error) {
		// Uses the same mapping as JsonRequest: the HTTP status and response text when a response
		// exists, otherwise -1.
		if (error != null) {
			if (error.networkResponse != null) {
				notifyFailed(error.networkResponse.statusCode,
						error.networkResponse.toString());
			} else {
				notifyFailed(-1, error.getMessage());
			}
		} else {
			notifyFailed(-1, "");
		}
	}

	/**
	 * The listener is optional; with none set, results are dropped silently.
	 */
	public void notifyFailed(int statusCode, String errorMessage) {
		if (listener != null)
			listener.onResponseFailed(statusCode, errorMessage);
	}

	public void notifySuccess(String json, boolean cache) {
		if (listener != null)
			listener.onResponseSuccess(json, cache);
	}
}
