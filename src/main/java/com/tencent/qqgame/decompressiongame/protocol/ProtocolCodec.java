/*
 * Converts between the game's JSON envelope and protocol objects using HSDKTool.gson. Parsing
 * reads protocolName and protocolParam, then decodes the parameter into the class of that simple
 * name in IProtocol's package. Building wraps a response with its class's simple name and protocol
 * version "1.8".
 */
package com.tencent.qqgame.decompressiongame.protocol;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tencent.qqgame.decompressiongame.protocol.model.Request;
import com.tencent.qqgame.decompressiongame.protocol.model.Response;
import com.tencent.qqgame.decompressiongame.protocol.model.ResponseGh;
import com.tencent.qqgame.sdk.model.IProtocol;

/**
 * 协议编解码
 */
public class ProtocolCodec {
	/**
	 * 解析游戏发来的json
	 *
	 * @param json
	 * @return
	 */
	public static Request parseRequest(String json) {
		if(TextUtils.isEmpty(json)) return null;

		try {
			Request request = HSDKTool.gson.fromJson(json, Request.class);

			String protocolName = request.protocolName;
			String protocolParam = request.protocolParam;

			String packageName = IProtocol.class.getPackage().getName();
			// E.g. protocolName "OpenUrlRequest" resolves to OpenUrlRequest in IProtocol's
			// package, so classes in other packages cannot be reached.
			String requestClassName = packageName + "." + protocolName;
			Class<?> clazz = Class.forName(requestClassName);

			request.requestObj = (IProtocol) HSDKTool.gson.fromJson(protocolParam, clazz);

			return request;
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 打包发给游戏的json
	 *
	 * @return
	 */
	public static String buildResponseJson(IProtocol response) {
		Response ret = new Response();
		ret.protocolVersion = "1.8";
		ret.protocolName = response.getClass().getSimpleName();
		// The standard envelope carries the parameter as a JSON string nested inside the outer
		// JSON, so it is encoded twice.
		ret.protocolParam = HSDKTool.gson.toJson(response);
		return HSDKTool.gson.toJson(ret);
	}

	public static String buildGhResponseJson(IProtocol response) {
		ResponseGh ret = new ResponseGh();
		ret.protocolVersion = "1.8";
		ret.protocolName = response.getClass().getSimpleName();
		// The Gh envelope holds the response object itself, so it appears as a nested JSON object.
		ret.protocolParam = response;
		return HSDKTool.gson.toJson(ret);
	}



}
