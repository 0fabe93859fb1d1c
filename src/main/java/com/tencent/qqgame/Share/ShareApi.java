/*
 * Routes a ShareRequest to QQ, QQ Zone or WX and fans the outcome out to caller listeners. share
 * stores the listener and the request in static state and checks that the target app is installed.
 * It then starts QQSActivity for QQ targets, builds and sends a WX request for WX targets, or
 * opens ShareActivity, which calls share again. Every reported result goes through the single
 * resultListener. It notifies all registered listeners, clears them, reports channel stats for the
 * current request and clears that request too.
 */
package com.tencent.qqgame.Share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.baselibrary.net.Volley3dUtil;
import com.tencent.baselibrary.util.GsonHelper;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.framework.MSDKEnv;
import com.tencent.qgysdk.common.PlatformLogin;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.decompressiongame.util.ChannelStats;
import com.tencent.qqgame.decompressiongame.protocol.JniCommunicator;
import com.tencent.qqgame.sdk.constants.Protocol.ShareContentType;
import com.tencent.qqgame.sdk.constants.Protocol.SharePlatform;
import com.tencent.qqgame.sdk.model.ShareRequest;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

/**
 * 分享入口
 */
public class ShareApi {

    /**
     * This is the request of the share in progress. share sets it, and it is read once, when a
     * result is reported, to pick the stats target.
     */
    private static ShareRequest currentRequest;

    /**
     * ****************************************************************************
     * <p>
     * QQ / QQ空间
     * <p>
     * **************************************************************************
     */
    public static Tencent createTencent(Activity context) {
        // 新建一个分享的Tencent实例
        return Tencent.createInstance(YsdkConfig.getInstance().qqAppId, context);
    }

    /**
     * ****************************************************************************
     * <p>
     * 微信
     * <p>
     * **************************************************************************
     */

    public static IWXAPI getWXApi(Context context) {
        // Created and registered lazily and stored on MSDKEnv, so later calls reuse the same
        // registered instance.
        if (MSDKEnv.getInstance().wxApi == null) {
            MSDKEnv.getInstance().wxApi = WXAPIFactory.createWXAPI(context, YsdkConfig.getInstance().wxAppId);
            MSDKEnv.getInstance().wxApi.registerApp(YsdkConfig.getInstance().wxAppId);
        }
        return MSDKEnv.getInstance().wxApi;
    }




    /**
     * ****************************************************************************
     * <p>
     * 分享入口
     * <p>
     * **************************************************************************
     */

    // sharePlatform: 1 QQ, 2 QQ空间, 3 微信好友, 4 朋友圈, 其他值弹出选择界面
    public static void share(Context context, ShareRequest shareRequest, OnShareResultListener listener) {
        // The listener is added before any check, so even the immediate not-installed errors below
        // reach it. A null listener adds nothing.
        addListener(listener);
        setCurrentRequest(shareRequest);
        // QQ and QQ_ZONE require QQ installed, and WX and WX_CIRCLE require WX. Any other platform
        // value passes both checks and opens the picker.
        if (!PlatformLogin.isPlatformInstalled(EPlatform.ePlatform_QQ) && (
            shareRequest.sharePlatform == SharePlatform.QQ ||
                shareRequest.sharePlatform == SharePlatform.QQ_ZONE)) {
            getResultListener()
                    .onShareError(ErrorCode.NO_INSTALL_QQ, "no install qq ");
        } else if (!PlatformLogin.isPlatformInstalled(EPlatform.ePlatform_Weixin) && (
            shareRequest.sharePlatform == SharePlatform.WX ||
                shareRequest.sharePlatform == SharePlatform.WX_CIRCLE)) {
            getResultListener()
                    .onShareError(ErrorCode.NO_INSTALL_WX, "no install wx ");
        } else {
            if (shareRequest.sharePlatform == SharePlatform.QQ ||
                shareRequest.sharePlatform == SharePlatform.QQ_ZONE) {
                startQQShareActivity(context, shareRequest);
            } else if (shareRequest.sharePlatform == SharePlatform.WX ||
                shareRequest.sharePlatform == SharePlatform.WX_CIRCLE) {
                prepareWXShare(context, shareRequest);
            } else {
                // The picker receives the request in the intent. After a choice, ShareActivity
                // calls share again with the chosen platform and a null listener.
                Intent intent = new Intent(context,ShareActivity.class);

                intent.putExtra("IEX_QQ_SHARE_MSG",shareRequest);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity.
                if(!(context instanceof Activity)){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            }
        }
    }

    public static String getTempPicPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "tempPicShare";
    }

    private static void setCurrentRequest(ShareRequest currentRequest) {
        ShareApi.currentRequest = currentRequest;
    }

    private static ShareRequest getCurrentRequest() {
        return currentRequest;
    }

    /**
     * ****************************************************************************
     * <p>
     * QQ分享部分
     * <p>
     * **************************************************************************
     */
    private static void startQQShareActivity(Context context, ShareRequest rawShareRequest) {
        // A null request starts nothing and reports no result.
        if (rawShareRequest != null) {
            Intent intent = new Intent(context, QQSActivity.class);
            intent.putExtra("IEX_QQ_SHARE_MSG", rawShareRequest);
            if(!(context instanceof Activity)){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * ****************************************************************************
     * <p>
     * 微信分享部分
     * <p>
     * **************************************************************************
     */


    private static void prepareWXShare(final Context context, final ShareRequest rawShareRequest) {
        /**规则判断*/
        Bitmap bitmap;
        // shareContent: 0 图文链接, 1 图片
        if (rawShareRequest.shareContent == ShareContentType.LOCAL_PIC) {
            // A LOCAL_PIC share needs a decodable file. An empty or missing path, or a decode that
            // returns null, leads sendWXRequest to report NO_BMP_WX.
            if (!TextUtils.isEmpty(rawShareRequest.localPicUrl) && new File(rawShareRequest.localPicUrl).exists()) {
                bitmap = BitmapFactory.decodeFile(rawShareRequest.localPicUrl);
                sendWXRequest(context, rawShareRequest, bitmap);
            } else {
                sendWXRequest(context, rawShareRequest, null);
            }

        } else {
            // The literal gameIcon selects the bundled drawable, and any other iconUrl is loaded
            // over the network.
            if ("gameIcon".equals(rawShareRequest.iconUrl)) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.game_icon);
                sendWXRequest(context, rawShareRequest, bitmap);
            } else {
                //加载网络图片做分享缩略图
                Volley3dUtil.getImageBitmap(rawShareRequest.iconUrl, new com.android.volley.toolbox.ImageLoader.ImageListener() {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        Bitmap bmp = response.getBitmap();
                        // A response with no bitmap sends nothing and reports nothing. Only
                        // onErrorResponse turns a failed load into NO_BMP_WX.
                        if (bmp != null) {
                            sendWXRequest(context, rawShareRequest, bmp);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        sendWXRequest(context, rawShareRequest, null);
                    }
                });
            }

        }
    }

    /**
     * A bitmap is required as the thumbnail for both content types, and without one only NO_BMP_WX
     * is reported. A successful sendReq reports no result from here.
     */
    private static void sendWXRequest(Context context, ShareRequest rawShareRequest, Bitmap bitmap) {
        if (bitmap != null) {
            SendMessageToWX.Req req = buildWXRequest(rawShareRequest, bitmap);
            getWXApi(context).sendReq(req);
        } else {
            getResultListener().onShareError(ErrorCode.NO_BMP_WX, "fail to gen bitmap!");
        }
    }



    /**
     * Fills the QQ SDK share params. An error is returned in the bundle under MSG_ERROR and
     * MSG_ERROR_CODE, with req_type left out, rather than thrown. This also changes
     * shareRequest.sharePlatform (see below).
     */
    public static Bundle buildShareBundle(Context context, ShareRequest shareRequest) {
        Bundle params = new Bundle();
        params.putString("targetUrl", shareRequest.targetUrl);
        params.putString("title", shareRequest.title);
        params.putString("summary", shareRequest.summary);
        params.putString("appName", " ");
        int shareType = 0;
        // WEB_PAGE needs iconUrl and yields req_type 1. Any other content needs localPicUrl and
        // yields 5. A missing field sets shareType to -1 and writes the two error keys.
        if (shareRequest.shareContent == ShareContentType.WEB_PAGE) {
            if (shareRequest.iconUrl != null) {
                // QQ Zone takes imageUrl as a list of strings, while QQ takes it as a single
                // string.
                if (shareRequest.sharePlatform == SharePlatform.QQ_ZONE) {
                    ArrayList<String> imgList = new ArrayList<String>();
                    imgList.add(shareRequest.iconUrl);

                    params.putStringArrayList("imageUrl", imgList);
                } else {
                    params.putString("imageUrl", shareRequest.iconUrl);
                }

                // 图文分享
                shareType = 1;
            } else {

                params.putString("MSG_ERROR", "iconUrl is Empty");
                params.putInt("MSG_ERROR_CODE", ErrorCode.APP_ERROR);
                shareType = -1;
            }

        } else {
            if (shareRequest.localPicUrl != null) {

                params.putString("imageLocalUrl", shareRequest.localPicUrl);
                // 纯图分享
                shareType = 5;
            } else {

                params.putString("MSG_ERROR", "localPicUrl is Empty");
                params.putInt("MSG_ERROR_CODE", ErrorCode.NO_LOCAL_PIC);
                shareType = -1;
            }

        }
        // 纯图分享到QQ空间：改走QQ分享并自动打开空间
        if (shareType == 5 && shareRequest.sharePlatform == SharePlatform.QQ_ZONE) {
            // Example: LOCAL_PIC with localPicUrl set and QQ_ZONE gives req_type 5, cflag 1 and
            // sharePlatform QQ on the returned request object.
            shareRequest.sharePlatform = SharePlatform.QQ;
            params.putInt("cflag", 1);
        }

        if (-1 != shareType) {
            params.putInt("req_type", shareType);
        }

        return params;
    }

    /**
     * 构建微信分享请求
     */
    private static SendMessageToWX.Req buildWXRequest(ShareRequest rawShareRequest, Bitmap bitmap) {

        WXMediaMessage msg;

        // Scales the longer side down to 150 px and keeps the aspect ratio. A 600x300 image gets
        // scale 0.25 and becomes 150x75. Images whose longer side is at most 150 are used
        // unchanged.
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max > 150) {
            float scale = 150f / max;
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
        }

        if (rawShareRequest.shareContent == ShareContentType.WEB_PAGE) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = rawShareRequest.targetUrl;
            msg = new WXMediaMessage(webpage);
        } else {
            WXImageObject imgObj = new WXImageObject();
            // Image shares pass the file path, so the bitmap serves only as the thumbnail.
            imgObj.setImagePath(rawShareRequest.localPicUrl);
            msg = new WXMediaMessage(imgObj);
        }
        msg.title = rawShareRequest.title;
        msg.description = rawShareRequest.summary;
        msg.messageExt = rawShareRequest.editTextTip;

        //设置缩略图
        msg.thumbData = compressBitmap(bitmap, false);

        SendMessageToWX.Req  req = new SendMessageToWX.Req();

        req.message = msg;

        req.transaction = "appdata";

        // WX selects the chat session scene. Every other value, WX_CIRCLE included, selects the
        // timeline.
        req.scene = (rawShareRequest.sharePlatform == SharePlatform.WX) ?
                SendMessageToWX.Req.WXSceneSession :
                SendMessageToWX.Req.WXSceneTimeline;
        return req;
    }



    /**
     * Encodes to JPEG at full quality in memory. The source is recycled only on request, after
     * compress has already written its bytes to the stream.
     */
    private static byte[] compressBitmap(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);

        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, and the catch only covers the
            // declared IOException.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Deletes an existing file, or otherwise creates the missing parent directories, then writes a
     * JPEG at quality 100. Returns true on success and false when opening or writing throws.
     */
    private static boolean saveBitmap(Bitmap bmp, File savePath) {
        OutputStream outputstream;
        try {
            if (savePath.exists()) {
                savePath.delete();
            } else {
                savePath.getParentFile().mkdirs();
            }
            outputstream = new FileOutputStream(savePath);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputstream);
            outputstream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Holds the listeners for the share in progress, guarded by locking the vector itself, and is
     * cleared after every reported result. Duplicates are not filtered, so a listener added twice
     * is called twice.
     */
    private static Vector<OnShareResultListener> listeners = new Vector<OnShareResultListener>(2);

    /**
     * These are the codes passed to onShareError. APP_ERROR is positive and the others are
     * negative.
     */
    public interface ErrorCode {
        int APP_ERROR = 2;
        int NO_INSTALL_QQ = -100;
        int NO_INSTALL_WX = -101;
        int NO_BMP_WX = -102;
        int NO_LOCAL_PIC = -103;
        int PLATFORM_NO_MATCH = -104;
    }

    private static void addListener(OnShareResultListener listener) {
        synchronized (listeners) {
            if (listener != null) {
                listeners.add(listener);
            }

        }
    }

    /**
     * This is the single entry point for results, used by QQSActivity, ShareActivity and this
     * class. Callers get the dispatcher, not their own listener.
     */
    public static OnShareResultListener getResultListener() {
        return resultListener;
    }

    /**
     * Maps each callback to a state constant, and all three go through notifyListeners.
     */
    private final static OnShareResultListener resultListener = new OnShareResultListener() {

        @Override
        public void onShareComplete() {
            Logger2.info("ShareApi","onComplete  ");
            notifyListeners(STATS_SUCCESS, 0, null);
        }

        @Override
        public void onShareError(int code, String errMsg) {
            Logger2.info("ShareApi","onError  " + errMsg);
            notifyListeners(STATS_FAIL, code, errMsg);
        }

        @Override
        public void onShareCancel() {
            Logger2.info("ShareApi","onCancel  ");
            // The code 3 is not forwarded, because onShareCancel takes no arguments.
            notifyListeners(STATS_CANCEL, 3, null);
        }

        private void notifyListeners(int state, int code, String errMsg) {
            // Holding the vector's lock during the loop keeps addListener on other threads from
            // changing it mid-iteration.
            synchronized (listeners) {

                for (OnShareResultListener listener : listeners) {
                    switch (state) {
                        case STATS_SUCCESS:
                            listener.onShareComplete();
                            break;
                        case STATS_FAIL:
                            listener.onShareError(code, errMsg);
                            break;
                        case STATS_CANCEL:
                            listener.onShareCancel();
                            break;
                    }
                }
                /**
                 * 回调结束后：
                 * 1、清空 listeners
                 * 2、上报渠道统计
                 * 3、清空 currentRequest
                 * */
                listeners.clear();

                ShareRequest request = getCurrentRequest();

                if (request != null) {
                    // Platforms 1 to 4 map to shareTargets indices 0 to 3. Any other value returns
                    // here without a report, leaving currentRequest set until the next share
                    // replaces it.
                    int targetIndex = request.sharePlatform - 1;
                    if (targetIndex > 3 || targetIndex < 0) {
                        return;
                    }

                    String[] descriptions = {"分享成功", "分享失败", "分享取消"};
                    // States 1, 2 and 3 give index 0, 1 and 2, matching descriptions.
                    int index = (state - 1) % 3;

                    // For the three states used, (state - 1) % 3 is 0 to 2. This fallback only
                    // applies to a state below 1, which it maps to the cancel text.
                    if (index < 0) {
                        index = 2;
                    }

                    // The boolean marks success, while the index string ("0" to "2") and its
                    // description name the outcome.
                    ChannelStats.reportUserAction(ChannelStats.shareTargets[targetIndex], state==STATS_SUCCESS, index + "", descriptions[index], null);
                }
                setCurrentRequest(null);
            }
        }

    };

    private final static int STATS_SUCCESS = 1;
    private final static int STATS_FAIL = 2;
    private final static int STATS_CANCEL = 3;

    /**
     * Counts sendTestShare calls, and its parity picks the content type.
     */
    private static int click = 0;

    /**
     * Builds a demo request with platform ALL. It wraps that request as a ShareRequest protocol
     * call with version 1.1, serializes it with Gson and passes it to JniCommunicator.invokeQQGame
     * instead of calling share.
     */
    public static void sendTestShare() {
        ShareRequest shareRequest = new ShareRequest();
        shareRequest.title = "我在测试";
        // 交替测试图片分享(1)与图文链接分享(0)
        int shareContent = click++ % 2 == 0 ? ShareContentType.LOCAL_PIC : ShareContentType.WEB_PAGE;
        switch (shareContent) {
            case ShareContentType.WEB_PAGE:
                shareRequest.targetUrl = "http://connect.qq.com/";
                shareRequest.iconUrl = "http://lofrev.net/wp-content/photos/2014/08/Mercedes-Logo.jpg";
                shareRequest.editTextTip = "editTextTip";
                shareRequest.summary = "这是测试链接分享";
                break;
            case ShareContentType.LOCAL_PIC:
                QQGameApp app = QQGameApp.getInstance();
                File file = new File(app.getCacheDir() + "/shareDemo.png");
                // The demo picture is written to the cache directory once, from the bundled
                // game_icon, and reused on later calls.
                if (!file.exists()) {
                    boolean cpRet = saveBitmap(BitmapFactory.decodeResource(app.getResources(), R.drawable.game_icon), file);
                    Logger2.info("Robin","cpRet : "+cpRet);
                }
                shareRequest.localPicUrl = file.getAbsolutePath();
                shareRequest.localPicTip = "localPicTip";
                shareRequest.summary = "这是测试大图分享";
                break;
        }
        shareRequest.shareContent = shareContent;

        shareRequest.sharePlatform = SharePlatform.ALL;

        com.tencent.qqgame.decompressiongame.protocol.model.Request request = new com.tencent.qqgame.decompressiongame.protocol.model.Request();

        request.protocolName = "ShareRequest";
        request.protocolParam = GsonHelper.gson.toJson(shareRequest);
        request.protocolVersion = "1.1";

        JniCommunicator.invokeQQGame(GsonHelper.gson.toJson(request));

    }

}
