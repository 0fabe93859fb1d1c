/*
 * Shared helpers for the request/response protocol: a Gson instance that writes byte arrays as
 * Base64 strings, lookup of the Application from AppHolder or DefaultDispatcher, and delivery of
 * responses by starting GameProcessResponseService with the request and response as extras.
 * respondWithError builds an error response by reflection from the request's class name. Methods
 * that need a context do nothing when neither holder has an Application.
 */
package com.tencent.qqgame.decompressiongame.protocol;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.tencent.qqgame.sdk.model.BaseRequest;
import com.tencent.qqgame.sdk.model.BaseResponse;
import com.tencent.qqgame.sdk.model.IProtocol;

import java.lang.reflect.Type;

public class HSDKTool {

	@SuppressWarnings("rawtypes")
	public static final Gson gson = new GsonBuilder()
			.registerTypeAdapter(byte[].class, new ByteArrayToBase64TypeAdapter())
			.create();

	/**
	 * Action of the local broadcast JniCommunicator sends for requests whose gameType is "LAUNCH".
	 */
	public static String loginTicketAction = "com.tencent.qqgame.launch.loginTicketResponse";

	/**
	 * 可以在这里修改广播到其他进程
	 *
	 * @param broadcast
	 */
	public static void broadcast(Intent broadcast){
		Context c = getAppContext();
		if(c!=null){
			c.sendBroadcast(broadcast);
		}
	}


	public static void respondWithError(
			BaseRequest request, int errorcode,
            String errmsg){
		// Replaces every "Request" in the fully qualified name, e.g. a.b.LoginRequest becomes
		// a.b.LoginResponse; a package segment containing "Request" is changed as well.
		String responseClassName = request.getClass().getName()
				.replace("Request", "Response");
		try {
			// Needs a public no-argument constructor; reflective failures are only printed, so the
			// caller gets no response.
			BaseResponse response = (BaseResponse) Class.forName(responseClassName).newInstance();
			response.resultCode = errorcode;
			response.resultMsg = errmsg;
			sendResponse(request, response);
		} catch (InstantiationException e) {
			e.printStackTrace();
		}catch (IllegalAccessException e) {
			e.printStackTrace();
		}catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("rawtypes")
	public static void sendResponse(IProtocol request,IProtocol response){

		if (response == null) {
			return;
		}
		if(response instanceof BaseResponse){
			BaseResponse baseResponse = (BaseResponse)response;
			// A null or empty resultMsg becomes a single space, so the response never carries an
			// empty message.
			if(TextUtils.isEmpty(baseResponse.resultMsg)){
				baseResponse.resultMsg = " ";
			}
		}

		Context app = getAppContext();
		if (app != null) {

			// Both objects go as Serializable extras under the keys GameProcessResponseService
			// reads; that service drops intents without a request.
			Intent responseIntent = new Intent(app,
					GameProcessResponseService.class);
			responseIntent.putExtra("iex_request", request);
			responseIntent.putExtra("iex_response", response);
			app.startService(responseIntent);
		}
	}
	/**
	 *
	 *封装一个方法以获取Application对象
	 *1.先检查appholder中的app是否为空,
			 *不为空的话那就直接获取
	 *2.为空的话那么尝试获取默认调度器中设置的application
	 *3.如果都为空,那么就只能返回空值了
	 * @return app
	 */
	public static Application getAppContext() {

		// AppHolder takes precedence; DefaultDispatcher's Application is used only when AppHolder
		// has none.
		if (AppHolder.getInstance().getApplication() != null) {
			return AppHolder.getInstance().getApplication();
		}
		//如果上面没有获取到值
		else {
			if (DefaultDispatcher.getInstance().getApplication() != null) {
				return DefaultDispatcher.getInstance().getApplication();
			}
			else {
				return null;
			}
		}

	}

	private static class ByteArrayToBase64TypeAdapter implements JsonDeserializer<byte[]>, JsonSerializer<byte[]> {

		@Override
		public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

			return deserializeBytes(json, typeOfT, context);

		}

		@Override
		public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {

			return serializeBytes(src, typeOfSrc, context);

		}

		public byte[] deserializeBytes(JsonElement json, Type typeOfT, JsonDeserializationContext context){
			// NO_WRAP keeps the Base64 text on one line; e.g. bytes {1,2,3} serialize to "AQID"
			// and decode back.
			return Base64.decode(json.getAsString(), Base64.NO_WRAP);
		}

		public JsonElement serializeBytes(byte[] src, Type typeOfSrc, JsonSerializationContext context){
			return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP));
		}

	}

}
