/*
 * Moves protocol messages between the game and the host app. invokeQQGame parses a request JSON
 * from the game and, by protocol name, starts MainProcessRequestService or
 * GameProcessResponseService. invokeGame delivers the matching response by the request's gameType:
 * through the native callback, a UnitySendMessage call loaded from a jar, an explicit activity in
 * the caller package, or a local broadcast. sIsShowLog, set through RequestDispatcher.setShowLog,
 * controls JSON logging, and setUnityGameJarPath must be called before any "UNITY" response can be
 * delivered.
 */
package com.tencent.qqgame.decompressiongame.protocol;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqgame.LocalBroadcastHelper;
import com.tencent.qqgame.decompressiongame.protocol.model.Request;
import com.tencent.qqgame.sdk.model.BaseRequest;
import com.tencent.qqgame.sdk.model.BaseResponse;
import com.tencent.qqgame.sdk.model.IProtocol;

import java.lang.reflect.Method;

import dalvik.system.DexClassLoader;

/**
 * 框架和游戏跳转
 */
public class JniCommunicator {
	// 将回应数据调用游戏
	public static native void nativeInvokeGame(String json);

	private final static String TAG = JniCommunicator.class.getSimpleName();

	/**
	 * Shared with RequestDispatcher.setShowLog, which is the shown way it becomes true.
	 */
	protected static boolean sIsShowLog = false;

	/**
	 * 调用游戏
	 *
	 * @param request
	 */
	@SuppressWarnings("rawtypes")
	public static void invokeGame(IProtocol request, IProtocol response) {

		String responseJson = null;

		if (request instanceof BaseRequest){
			try {
				BaseRequest req = (BaseRequest) request;
				String gameType = req.gameType;
				String pkgname = req.callerPkgName;
				// An empty gameType from a caller package with the prefix checked here gets the Gh
				// format, whose parameter is embedded as an object rather than a JSON string;
				// every other case gets the standard format.
				if( TextUtils.isEmpty(gameType) && pkgname.startsWith("com.qqgame.ghgame")){
					responseJson = ProtocolCodec.buildGhResponseJson(response);
				} else {
					responseJson = ProtocolCodec.buildResponseJson(response);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(sIsShowLog){
			Log.i(TAG, "jni-ResponseJson = "+responseJson);
		}

		// A request that is not a BaseRequest gets neither JSON nor delivery.
		if(!(request instanceof BaseRequest)) return;
		try {
			String gameType = ((BaseRequest) request).gameType;

			// An empty gameType is treated like "COCOS" and goes to the native side; an
			// unrecognized gameType is silently ignored.
			if(TextUtils.isEmpty(gameType) || "COCOS".equals(gameType)){
				nativeInvokeGame(responseJson);
				return;
			}else if("UNITY".equals(gameType)) {
				if(!TextUtils.isEmpty(unityGameJarPath)){
					Context ctx = HSDKTool.getAppContext();
					if(ctx == null){
						Log.i(TAG, "launchResponse getAppContext is null");
						return;
					}
					// A new class loader is created for each response, with optimized dex output
					// in the app's private "dex" directory and the app class loader as parent.
					DexClassLoader loader = new DexClassLoader(unityGameJarPath,
							ctx.getDir("dex", 0).toString(), null, ctx.getClassLoader());
					Class<?> unityClass = loader.loadClass("com.unity3d.player.UnityPlayer");
					Method sendMethod = unityClass.getMethod("UnitySendMessage", String.class, String.class, String.class);
					// Static call, so the receiver is null; the arguments are the fixed target
					// object name, the fixed method name and the response JSON.
					sendMethod.invoke(null, "fromQQGame", "FromQQGame", responseJson);
				}
			} else if("APK".equals(gameType)) {
				Log.i(TAG, "jni-Response to APK");
				if(response instanceof BaseResponse) {
					Bundle data = new Bundle();
					// The APK and LAUNCH branches send the response in its Bundle form, not the
					// JSON built above.
					response.serialize(data);
					String packageName = ((BaseRequest) request).callerPkgName;
					// The caller must provide an activity named callerPkgName +
					// ".qghapi.QghEntryActivity"; e.g. com.example.game gives
					// com.example.game.qghapi.QghEntryActivity.
					String activity = packageName + ".qghapi.QghEntryActivity";
					Log.i(TAG, "jni-Response to APK activity : " + activity);

					Intent it = new Intent();
					it.setClassName(packageName, activity);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.putExtras(data);
					Context ctx = HSDKTool.getAppContext();
					if(ctx == null){
						Log.i(TAG, "launchResponse getAppContext is null");
						return;
					}
					ctx.startActivity(it);
					Log.i(TAG, "jni-Response to APK bundle : " + data.toString());
				}
			} else if("LAUNCH".equals(gameType)) {
				Log.i(TAG, "launchResponse to LAUNCH");
				if(response instanceof BaseResponse) {
					Bundle data = new Bundle();
					response.serialize(data);
					Intent it = new Intent(HSDKTool.loginTicketAction);
					it.putExtras(data);
					Log.i(TAG, "launchResponse to LAUNCH bundle : " + data.toString());
					Application ctx = HSDKTool.getAppContext();
					if(ctx == null){
						Log.i(TAG, "launchResponse getAppContext is null");
						return;
					}
					LocalBroadcastHelper.getInstance(ctx).sendBroadcast(it);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Log.i(TAG, "jni-Response error  "+e.toString());
		}

	}

	/**
	 * Empty until setUnityGameJarPath runs; "UNITY" responses are skipped while it is empty.
	 */
	private static String unityGameJarPath = "";

	/**
	 * 在主进程处理请求
	 *
	 * @param request
	 */
	public static void requestInMainProcess(IProtocol request) {

		Context app = HSDKTool.getAppContext();
		if (app != null) {
			Intent requestIntent = new Intent(app,
                    MainProcessRequestService.class);
			requestIntent.putExtra("iex_request", request);
			app.startService(requestIntent);
		}



	}

	/**
	 * 在游戏进程处理请求
	 *
	 * @param request
	 */
	public static void requestInGameProcess(IProtocol request) {

		Context app = HSDKTool.getAppContext();
		if (app != null) {
			Intent requestIntent = new Intent(app,
                    GameProcessResponseService.class);
			requestIntent.putExtra("iex_request", request);
			app.startService(requestIntent);
		}

	}

	/**
	 * 处理游戏发来的请求json
	 *
	 * @param requestJson
	 */
	public static void invokeQQGame(String requestJson) {

		if(sIsShowLog){
			Log.i(TAG, "jni-RequestJson = "+requestJson);
		}

		// A null parse result (empty or malformed JSON, or an unknown protocol class) drops the
		// call silently.
		Request request = ProtocolCodec.parseRequest(requestJson);
		if (request != null) {
			String protocolName = request.protocolName;
			if (!TextUtils.isEmpty(protocolName)) {
				IProtocol requestObj = request.requestObj;

				// Only these two protocols go to the game-process service, which sends them to
				// DefaultDispatcher because no response is attached; every other name goes to the
				// main-process service and AppHolder.
				switch (protocolName) {
					case "LoadSoRequest":
					case "OpenUrlRequest":
						requestInGameProcess(requestObj);
						break;
					default:
						requestInMainProcess(requestObj);
						break;
				}
			}
		}

	}

	public static void setUnityGameJarPath(String path) {
		unityGameJarPath = path;
	}
}
