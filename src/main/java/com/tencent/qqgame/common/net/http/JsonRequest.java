/*
 * A Volley request whose reply is decoded as text, parsed into a JSONObject, and forwarded to a
 * NetCallBack listener as success or failure. Subclasses supply the URL, method and body.
 */
package com.tencent.qqgame.common.net.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tencent.qqgame.common.net.NetCallBack;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequest extends com.android.volley.Request<JSONObject> {
	
	NetCallBack listener;
	/**
	 * Holds the Cookie and Referer set by the setters. getHeaders adds Content-Type to the same
	 * map each time it is called.
	 */
	private Map<String, String> headers = new HashMap<String, String>(1);
	
	public JsonRequest(String url) {
		super(Method.GET, url, null);
	}
	
	public JsonRequest(int method, String url) {
		super(method, url, null);
	}

	public void setListener(NetCallBack listener) {
		this.listener = listener;
	}
	
	public void setCookie(String cookie) {
		this.headers.put("Cookie", cookie);
	}
	
	public void setReferer(String referer) {
		this.headers.put("Referer", referer);
	}
	
	@Override
	public Map<String, String> getHeaders() {
		headers.put("Content-Type", "text/html; charset=utf-8");
		return headers;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Uses the charset from the response headers, defaulting to UTF-8. A body that is not
			// valid JSON becomes a ParseError, which Volley routes to deliverError.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			return Response.success(
					new JSONObject(json),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		// Fresh network replies are always reported with isCache false.
		notifySuccess(response, false);
	}
	
	@Override
	public void deliverError(VolleyError error) {
		// When an HTTP response exists, its status code is reported with the response's toString
		// as the message. Without a response, the code is -1.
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
	
	public void notifyFailed(int statusCode, String errorMessage){
		if (listener != null)
			listener.onResponseFailed(statusCode, errorMessage);
	}
	
	public void notifySuccess(JSONObject json, boolean cache){
		if (listener != null)
			listener.onResponseSuccess(json, cache);
	}
}
