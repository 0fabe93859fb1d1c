/*
 * Bridges H5 game pages and native code through one shared instance. handleMessage parses a JSON
 * request string into a RequestData. It answers writeFile at once; other funcs are posted to a
 * background handler thread, and the call returns only a {"result": code} acknowledgement. Later
 * results pass through sendResult and dispatchCallBack to every registered IJSCallBack, tagged
 * with the request's callBack and backStr so the page can match them. The callBacks list is the
 * shared state, guarded by locking the list itself; a result sent while no receiver is registered
 * reaches no page.
 */
package com.tencent.qqgame.decompressiongame.h5;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.Share.OnShareResultListener;
import com.tencent.qqgame.Share.ShareApi;
import com.tencent.qqgame.sdk.model.ShareRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge implements IReqListener{
    private static final String TAG = JsBridge.class.getSimpleName();

    /**
     * volatile lets getInstance's double-checked locking see a fully built instance.
     */
    private static volatile JsBridge instance;
    /**
     * Created on the first async request and then reused, so all async work runs in order on one
     * thread.
     */
    private Handler callbackHandler;
    /**
     * Registered receivers; every access locks this list, and each result goes to all of them.
     */
    private List<IJSCallBack> callBacks = new ArrayList<IJSCallBack>();

    /**
     * After this, results reach no page until addCallBack registers a receiver again.
     */
    void clearCallBacks() {
        synchronized (callBacks) {
            callBacks.clear();
        }
    }


    public static JsBridge getInstance() {
        if(instance == null) {
            synchronized (JsBridge.class) {
                if(instance == null) {
                    instance = new JsBridge();
                }
            }
        }
        return instance;
    }

    private JsBridge() {

    }

    /**
     * Posts the work for the request's func to callbackHandler and returns at once: code 0 when
     * posted, 100001 when the request or its body is null. A func with no case is still
     * acknowledged with 0 but does nothing. The do-while(false) lets break skip straight to
     * building the result.
     */
    private JSONObject handleRequest(final RequestData requestData) {
        JSONObject result = null;
        int retCode;
        do{
            // A request without a "body" object is rejected, even for initSuc and finish, which
            // never read it.
            if(requestData == null || requestData.body == null) {
                retCode = 100001;
                break;
            }


            if(callbackHandler == null) {
                callbackHandler = HandlerThreadFactory.createHandler(null);
            }

            if(callbackHandler != null) {
                retCode = 0;
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        switch (requestData.func) {
                            case "share":
                                // optString and optInt give "" and 0 for missing keys, so absent
                                // share fields become empty rather than failing.
                                final ShareRequest request = new ShareRequest();
                                try {
                                    request.title = requestData.body.optString("title");
                                    request.summary = requestData.body.optString("content");
                                    request.targetUrl = requestData.body.optString("url");
                                    request.iconUrl = requestData.body.optString("imgUrl");
                                    String tmpFileName = requestData.body.optString("localPicUrl");
                                    request.sharePlatform = requestData.body.optInt("sharePlatform");
                                    if(!TextUtils.isEmpty(tmpFileName)) {
                                        // localPicUrl names a file inside the tmp dir; a name such
                                        // as "../x" that resolves outside it, or a missing file,
                                        // is reported as 110002 "file not exist".
                                        request.localPicUrl = MiniGameFileManager.getInstance().getTmpDir() + File.separator + tmpFileName;
                                        if(!isInsideDir(MiniGameFileManager.getInstance().getTmpDir(), request.localPicUrl)
                                                || !new File(request.localPicUrl).exists()) {
                                            JSONObject extraJson = buildShareResultJson("share", 110002, "file not exist", request.sharePlatform);
                                            getInstance().sendResult(extraJson, requestData);
                                            // This break leaves the switch, so ShareApi.share is
                                            // not called for a rejected picture.
                                            break;
                                        }
                                        // The picture is copied into the pdk dir; if the copy
                                        // fails, localPicUrl keeps the tmp path.
                                        request.localPicUrl = MiniGameFileManager.getInstance().copyToPdkDir(request.localPicUrl, tmpFileName);
                                    }
                                    request.localPicTip = requestData.body.optString("localPicTip");
                                    request.editTextTip = requestData.body.optString("editTextTip");
                                    request.shareContent = requestData.body.optInt("shareContent");

                                    // Platform 5 never reaches ShareApi: the picture is added to
                                    // MediaStore, a media scan broadcast is sent and 110000 "suc"
                                    // is reported. With no local picture it reports 110002.
                                    if(request.sharePlatform == 5) {
                                        if(TextUtils.isEmpty(request.localPicUrl)) {
                                            JSONObject extraJson = buildShareResultJson("share", 110002, "file not exist", request.sharePlatform);
                                            getInstance().sendResult(extraJson, requestData);
                                            return;
                                        }
                                        ContentValues values = new ContentValues();
                                        values.put(MediaStore.Images.Media.DATA, request.localPicUrl);
                                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                        QQGameApp.getInstance().getContentResolver()
                                                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                        QQGameApp.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.fromFile(new File(request.localPicUrl))));
                                        JSONObject extraJson = buildShareResultJson("share", 110000, "suc", request.sharePlatform);
                                        getInstance().sendResult(extraJson, requestData);
                                        return;
                                    }

                                }catch (Exception e) {
                                    e.printStackTrace();
                                    // On an exception, platform 5 reports 110002 "exception";
                                    // other platforms fall through and still call ShareApi.share
                                    // with whatever fields were set.
                                    if(request.sharePlatform == 5) {
                                        JSONObject extraJson = buildShareResultJson("share", 110002, "exception", request.sharePlatform);
                                        getInstance().sendResult(extraJson, requestData);
                                        return;
                                    }
                                }

                                // The listener maps cancel to 110001 and complete to 110000, and
                                // passes the share error's own code and message through; each
                                // result echoes sharePlatform.
                                ShareApi.share(QQGameApp.getInstance(), request, new OnShareResultListener() {
                                    @Override
                                    public void onShareCancel() {
                                        Logger2.debug("share", "onShareCancel");
                                        JSONObject extraJson = buildShareResultJson("share", 110001, "onShareCancel", request.sharePlatform);
                                        getInstance().sendResult(extraJson, requestData);
                                    }

                                    @Override
                                    public void onShareComplete() {
                                        Logger2.debug("share", "onShareComplete");
                                        JSONObject extraJson = buildShareResultJson("share", 110000, "onShareComplete", request.sharePlatform);
                                        getInstance().sendResult(extraJson, requestData);
                                    }

                                    @Override
                                    public void onShareError(int errorcode, String errormsg) {
                                        Logger2.debug("share", "onShareError");
                                        JSONObject extraJson = buildShareResultJson("share", errorcode, errormsg, request.sharePlatform);
                                        getInstance().sendResult(extraJson, requestData);
                                    }

                                });
                                break;
                            case "initSuc":
                                // The reply is just {"func":"initSuc"}; dispatchCallBack then adds
                                // callBack and backStr.
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("func", requestData.func);
                                    sendResult(jsonObject, requestData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case "finish":
                                // finish sends the plain string "finish" to each receiver through
                                // trans, not a JSON result.
                                dispatchCallBack(null, requestData, true);
                                break;

                        }
                    }
                });
            } else {
                retCode = 100001;
                break;
            }



        } while (false);

        // This acknowledgement only reports whether the work was queued, not how it ended.
        result = buildResultJson(retCode);

        return result;
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first; the appended separator
     * keeps "/a/tmp2" from counting as inside "/a/tmp", and the base itself is not inside. An
     * IOException counts as outside.
     */
    private static boolean isInsideDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private JSONObject buildResultJson(int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Builds {errorCode, errorMsg, cls, sharePlatform}; an empty cls yields only errorCode 100002.
     */
    private JSONObject buildShareResultJson(final String cls, final int errorcode, final String errormsg, final int shareplatform) {
        JSONObject resultJson = new JSONObject();

        try {
            if(TextUtils.isEmpty(cls)) {
                resultJson.put("errorCode", 100002);
                return resultJson;
            }
            resultJson.put("errorCode", errorcode);
            resultJson.put("errorMsg", errormsg);
            resultJson.put("cls", cls);
            resultJson.put("sharePlatform", shareplatform);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJson;
    }


    /**
     * Runs on the caller's thread and returns null for a func without a case.
     */
    private JSONObject handleSyncRequest(RequestData data) {
        JSONObject result = null;
        switch (data.func) {
            case "writeFile":
                result = MiniGameFileManager.getInstance().writeFile(data);
                break;
        }
        return result;
    }

    /**
     * Returns a JSON string: code 100000 for a null request, 100001 when func is missing, 100009
     * for text that is not valid JSON, otherwise the writeFile response or the async
     * acknowledgement. A sync handler that returns null yields the bare text "error".
     */
    public String handleMessage(String request) {
        String ret;
        if(request == null) {
            ret = buildResultJson(100000).toString();
        } else {
            RequestData data = new RequestData();
            try {
                data.parseRequest(request);
                if(TextUtils.isEmpty(data.func)) {
                    ret = buildResultJson(100001).toString();
                } else {
                    // isSyncFunc is also true for an empty func, but that case is caught above, so
                    // only writeFile reaches here.
                    if (isSyncFunc(data.func)) {
                        JSONObject syncRet = handleSyncRequest(data);
                        if (syncRet == null) {
                            ret = "error";
                        } else {
                            ret = syncRet.toString();
                        }
                    } else {
                        ret = handleRequest(data).toString();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Logger2.debug(TAG, "json parse error");
                ret = buildResultJson(100009).toString();
            }

        }


        return ret;
    }


    private boolean isSyncFunc(String func) {
        return TextUtils.isEmpty(func) || (func.equals("writeFile"));
    }

    
    /**
     * 添加回调接口
     */
    public void addCallBack(IJSCallBack callBack) {
        synchronized (callBacks) {
            callBacks.add(callBack);
        }
    }
    

    private void sendResult(JSONObject resultJson, RequestData request) {
        dispatchCallBack(resultJson, request, false);
    }


    /**
     * Returns whether an open page took the result.
     */
    public boolean broadcastResult(JSONObject extraJson) {
        // True only means at least one receiver was registered; extraJson goes out unchanged,
        // without callBack or backStr.
        synchronized (callBacks) {
            for(IJSCallBack callBack : callBacks) {
                callBack.trans(extraJson);
            }
            return !callBacks.isEmpty();
        }
    }

    /**
     * In finish mode it sends "finish" through trans. Otherwise it writes the request's callBack
     * and backStr into retJson, changing the caller's object, and calls callBackToJS on each
     * receiver. A null retJson is dropped.
     */
    private void dispatchCallBack(JSONObject retJson, RequestData request, boolean isFinish) {

        if(isFinish) {
            synchronized (callBacks) {
                for(IJSCallBack callBack : callBacks) {

                    callBack.trans("finish");
                }
            }
        } else {
            if(retJson == null) {
                return;
            }

            if(request != null) {
                try {
                    // Example: a request with callBack "cb1" and backStr "x" turns
                    // {"func":"initSuc"} into {"func":"initSuc","callBack":"cb1","backStr":"x"}.
                    retJson.put("callBack", request.callBack);
                    retJson.put("backStr", request.backStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            synchronized (callBacks) {
                for(IJSCallBack callBack : callBacks) {
                    callBack.callBackToJS(retJson);
                }
            }
        }
    }

    @Override
    public void onReqRet(JSONObject ret, RequestData request) {
        // Results pushed by IReqListener sources take the same path as share results.
        sendResult(ret, request);
    }

    /**
     * True when the body exists and each key gives a non-empty string through optString; a numeric
     * value passes because optString converts it. Null or empty keys only require a body.
     */
    public static boolean checkRequiredParams(RequestData request, String[] keys) {
        boolean ret = false;
        do {
            if(request == null || request.body == null) {
                break;
            }

            if(keys != null && keys.length > 0) {
                for (String key : keys) {
                    String value = request.body.optString(key);
                    if (TextUtils.isEmpty(value)) {
                        return ret;
                    }
                }
            }

            ret = true;

        }while (false);

        return ret;
    }
    

}
