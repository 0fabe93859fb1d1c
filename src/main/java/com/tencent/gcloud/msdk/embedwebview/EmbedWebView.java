/*
 * Hosts one web page inside the current Activity by laying a full-screen FrameLayout holding a
 * WebView over the Activity's content view. The public entry points (openWeb, openWebWithData,
 * sendToWebJs, closeWeb) mostly wrap their request in a Message for a main-looper Handler. That
 * Handler builds the view on first use through initView and tears it down through destroyWebview,
 * and isInit records which of those two states holds. Page progress, messages from page script and
 * closing are passed to IT.onPluginRetCallback under the observerId from the last open request.
 * File uploads go through an Activity chooser whose outcome has to be handed back through
 * onActivityResult.
 */
package com.tencent.gcloud.msdk.embedwebview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.api.MSDKRet;
import com.tencent.gcloud.msdk.api.webview.MSDKWebViewReqInfo;
import com.tencent.gcloud.msdk.api.webview.MSDKWebViewRet;
import com.tencent.gcloud.msdk.core.MSDKInnerCallback;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

public class EmbedWebView
{

    /**
     * Request code given to startActivityForResult for the upload chooser; onActivityResult only
     * delivers chosen files for this code.
     */
    private static final int FILECHOOSER_REQUESTCODE = 1;
    /**
     * Message "what" codes dispatched by mHandler.handleMessage.
     */
    private static final int FUN_OPEN_URL = 100;
    private static final int FUN_CLOSE = 101;
    private static final int FUN_SENDTOJS = 102;
    private static final int FUN_OPEN_DATA = 103;
    private static final int FUN_SENDTOGAME = 104;
    /**
     * True from the end of initView until destroyWebview clears it; most public methods return
     * early while it is false, and setEmbedBackground instead refuses to run while it is true.
     */
    public boolean isInit = false;
    private Activity mActivity;
    private WebView mWebView;
    private BitmapDrawable mBitmapDrawable;
    /**
     * mCurrentView is the FrameLayout wrapping mWebView; mParentLayout is the Activity's
     * android.R.id.content view it is added to in initView and removed from in destroyWebview.
     */
    private ViewGroup mCurrentView;
    private ViewGroup mParentLayout;
    /**
     * Read from the open request's extraJson; progress, script and close callbacks are all tagged
     * with it, so a later open redirects every later callback to the new id.
     */
    private int observerId;

    /**
     * Pending chooser callbacks: uploadFile for the single-Uri openFileChooser path,
     * uploadFileArray for onShowFileChooser; each is answered and then set back to null.
     */
    private ValueCallback<Uri> uploadFile;
    private ValueCallback<Uri[]> uploadFileArray;

    /**
     * Created in initView and dropped in destroyWebview; it recognises and parses prompt messages
     * from the page and pushes strings into the page.
     */
    private EmbedJsProcessor mJsBridge;
    /**
     * Bound to the main looper, so queued view work runs on the UI thread no matter which thread
     * posted the message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg == null)
            {
                return;
            }

            switch (msg.what)
            {
                case FUN_OPEN_URL:
                    if (msg.obj == null)
                    {
                        return;
                    }
                    // The view may already exist because openWeb built it, or may be gone after a
                    // close; it is built only when missing, so a second open just loads a new URL
                    // into the existing WebView.
                    if (isInit)
                    {
                        MSDKLog.d("Web have been init. Would refresh url");
                    }else {
                        initView();
                    }

                    MSDKWebViewReqInfo reqInfo = (MSDKWebViewReqInfo) msg.obj;
                    // Taken before the load starts, so the progress events of this page already
                    // carry the new id.
                    observerId = IT.getJsonInt(reqInfo.extraJson, "MSDK_KEY_OBSERVER_ID");
                    String str = reqInfo.url;
                    if (mWebView != null)
                    {
                        mWebView.loadUrl(str);
                        MSDKLog.d("loadUrl:" + str);
                    }
                    else
                    {
                        MSDKLog.e("WebView is null");
                    }
                    break;
                case FUN_CLOSE:
                    destroyWebview();
                    break;
                case FUN_SENDTOJS:
                {
                    if (mJsBridge != null)
                    {
                        // A null payload is sent to the page as an empty string rather than
                        // skipped.
                        String jsParams = "";
                        if (msg.obj != null)
                        {
                            jsParams = msg.obj.toString();
                        }
                        mJsBridge.sendToJs(jsParams);
                    }
                    break;
                }
                case FUN_OPEN_DATA:
                    if (msg.obj == null)
                    {
                        return;
                    }

                    // Anything other than a WebDataInfo payload is logged and dropped before the
                    // view is touched.
                    if (!(msg.obj instanceof WebDataInfo))
                    {
                        MSDKLog.e("Message is not WebMessage");
                        return;
                    }

                    if (isInit)
                    {
                        MSDKLog.d("Web have been init. Would refresh url");
                    }else {
                        initView();
                    }

                    WebDataInfo dataInfo = (WebDataInfo) msg.obj;
                    String charset = dataInfo.charset;
                    String data = dataInfo.data;

                    if (mWebView != null)
                    {
                        // Loads the decoded string as text/html with no base URL and no history
                        // URL, using the charset chosen in openWebWithData.
                        mWebView.loadDataWithBaseURL(null, data, "text/html", charset, null);
                        MSDKLog.d("openWebWithData:" + data.length());
                    }
                    else
                    {
                        MSDKLog.e("WebView is null");
                    }
                    break;
            }
        }
    };
    private WebChromeClient mWebChromeClient = new WebChromeClient()
    {
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                JsPromptResult result)
        {
            // Only prompts the bridge recognises are consumed: the message is parsed, the prompt
            // is confirmed and true is returned so no prompt dialog is shown; any other prompt
            // gets the default handling.
            if ((mJsBridge != null) && (mJsBridge.canResolved(message)))
            {
                mJsBridge.parseMessage(message);
                result.confirm();
                return true;
            }
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            // url stays "" when the view or its URL is null, so the callback never carries a null
            // URL.
            String url = "";
            if (view != null) {
                url = view.getUrl();
                if (url == null) {
                    url = "";
                }
            }
            MSDKLog.d("progress:" + newProgress + " url:" + url);
            try {
                // Each progress step, for example 35 and then 100, is sent as message type 111
                // with method ID 415 and the current URL; exceptions are only logged and are not
                // thrown back into the WebView client.
                MSDKWebViewRet ret = new MSDKWebViewRet();
                ret.msgType = 111;
                ret.embedProgress = newProgress;
                ret.embedUrl = url;
                ret.retCode = 0;
                ret.retMsg = "webview progress";
                ret.methodNameID = 415;
                IT.onPluginRetCallback(observerId, ret, "");
            }catch (Exception e)
            {
                MSDKLog.e(e.getMessage());
            }

        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            MSDKLog.d("onShowFileChooser");
            // A chooser still pending is finished with null first, so the earlier request is
            // completed before the new callback takes its place.
            if (uploadFileArray != null) {
                uploadFileArray.onReceiveValue(null);
            }
            uploadFileArray = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            try {
                // If no activity can show the chooser, the error is logged but true is still
                // returned, leaving uploadFileArray pending until the next chooser or
                // onActivityResult.
                mActivity.startActivityForResult(Intent.createChooser(intent, "上传文件"), FILECHOOSER_REQUESTCODE);
            } catch (ActivityNotFoundException e) {
                MSDKLog.e(e.getMessage());
            }
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String captureType){

            MSDKLog.d("openFileChooser " + acceptType + " " + captureType);
            if (uploadFile != null)
            {
                uploadFile.onReceiveValue(null);
            }
            uploadFile = uploadMsg;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            try {
                mActivity.startActivityForResult(Intent.createChooser(intent, "上传文件"), FILECHOOSER_REQUESTCODE);
            }catch (ActivityNotFoundException e)
            {
                MSDKLog.e(e.getMessage());
            }
        }

    };

    @SuppressLint("NewApi")
    private void destroyWebview()
    {
        MSDKLog.d("destoryWebview");
        if (!isInit)
        {
            MSDKLog.e("EmWeb have not been init!");
            return;
        }
        // Drops every queued message, including pending opens or script sends, before the fields
        // they use are nulled below.
        if (mHandler != null)
        {
            mHandler.removeCallbacksAndMessages(null);
        }

        // Clears the window manager reference that initView stored through reflection.
        setConfigCallback(null);
        if ((mBitmapDrawable != null) && (mBitmapDrawable.getBitmap() != null)
                && !mBitmapDrawable.getBitmap().isRecycled())
        {
        	mBitmapDrawable.getBitmap().recycle();
        }
        // The container leaves the Activity's view tree first; the WebView is then stripped of
        // background, history, clients and JavaScript before destroy.
        mParentLayout.removeView(mCurrentView);
        mCurrentView.removeAllViews();
        mWebView.setBackgroundColor(mActivity.getResources().getColor(android.R.color.transparent));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            mWebView.setBackground(null);
        }else
        {
            mWebView.setBackgroundDrawable(null);
        }
        mWebView.setVisibility(View.GONE);
        mWebView.clearHistory();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.removeAllViews();
        mWebView.destroy();
        // Nulling the view fields and clearing isInit makes the next open rebuild everything
        // through initView.
        mBitmapDrawable = null;
        mParentLayout = null;
        mCurrentView = null;
        mWebView = null;
        mJsBridge = null;

        isInit = false;
        MSDKLog.d("destoryWebview complete");

        // Close is reported after teardown as message type 100 with method ID 411, using the
        // observerId of the last open.
        MSDKWebViewRet ret = new MSDKWebViewRet();
        ret.msgType = 100;
        ret.retCode = 0;
        ret.retMsg = "close webview";
        ret.methodNameID = 411;
        IT.onPluginRetCallback(observerId, ret, "");

        System.gc();
        return;
    }

    @SuppressLint("NewApi")
    private void initView()
    {
        MSDKLog.d("initView");

        setActivity(MSDKPlatform.getActivity());

        mParentLayout = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        mWebView = new WebView(mActivity);
        frameLayout.addView(mWebView, layoutParams);

        mCurrentView = frameLayout;
        refreshBackground();

        mJsBridge = new EmbedJsProcessor(this);
        initWebView();
        setConfigCallback(mActivity.getWindowManager());

        mParentLayout.addView(mCurrentView);
        isInit = true;
    }

    @SuppressLint("NewApi")
    private void initWebView()
    {
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(new WebViewXClient());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }

        WebSettings localWebSettings = mWebView.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setAllowFileAccess(true);
        localWebSettings.setAllowUniversalAccessFromFileURLs(true);
        localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        localWebSettings.setSupportZoom(true);
        localWebSettings.setBuiltInZoomControls(true);
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setSupportMultipleWindows(false);
        localWebSettings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            localWebSettings.setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
        {
            localWebSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Of the two setAllowUniversalAccessFromFileURLs calls, this later one with false is the
        // value left in effect.
        localWebSettings.setAllowFileAccessFromFileURLs(false);
        localWebSettings.setAllowUniversalAccessFromFileURLs(false);

        localWebSettings.setLoadWithOverviewMode(true);
        localWebSettings.setAppCacheEnabled(true);
        localWebSettings.setDatabaseEnabled(true);
        localWebSettings.setDomStorageEnabled(true);
        localWebSettings.setGeolocationEnabled(true);

        // App cache size is unlimited; cache and database files go to app-private directories from
        // getDir with mode 0.
        localWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        localWebSettings.setAppCachePath(mActivity.getDir("webviewxcache", 0).getPath());
        localWebSettings.setDatabasePath(mActivity.getDir("webviewxcachedatabases", 0).getPath());

        localWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        localWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Replaces the default user agent with one carrying the configured app IDs and game ID,
        // each empty when its config key is missing.
        localWebSettings.setUserAgentString(" MSDK/5.4.000.5012 mQQAppId/"
                + IT.getConfig("QQ_APP_ID", "") + " mWXAppId/"
                + IT.getConfig("WECHAT_APP_ID", "") + " mGameId/"
                + IT.getConfig("MSDK_GAME_ID", ""));

        // The sync manager instance is created here before getInstance is called on it.
        CookieSyncManager.createInstance(mActivity);
        CookieSyncManager.getInstance().sync();

        //必须确保mWebView初始化后
        if(mWebView.getX5WebViewExtension() != null){
            MSDKLog.d("Using Tbs webview core. TbsCoreVersion:" + WebView.getTbsCoreVersion(mActivity) + " TbsSDKVersion:" + WebView.getTbsSDKVersion(mActivity));
        }else{
            MSDKLog.d("Using System webview core.");
        }
    }

    @SuppressLint("NewApi")
    private void refreshBackground()
    {
        if (mWebView != null)
        {
            if (mBitmapDrawable != null)
            {
                // With a stored drawable, the colour is set to 0, the old background is cleared
                // and the drawable applied, through setBackground on API 16 and later or
                // setBackgroundDrawable below that; without one the WebView is made transparent.
                mWebView.setBackgroundColor(0);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    mWebView.setBackground(null);
                    MSDKLog.d("mBitmapDrawable isnot null, set background");
                    mWebView.setBackground(mBitmapDrawable);
                }else
                {
                    mWebView.setBackgroundDrawable(null);
                    mWebView.setBackgroundDrawable(mBitmapDrawable);
                }
            }else
            {
                MSDKLog.d("mBitmapDrawable is null, set background transparent");
                mWebView.setBackgroundColor(mActivity.getResources().getColor(android.R.color.transparent));
            }
        }else
        {
            // Nothing changes yet; initView calls this again once the WebView exists.
            MSDKLog.d("mWebView is null, refresh background later");
        }
    }

    public int closeWeb()
    {
        MSDKLog.d("closeWebView");
        // Returns 0 when there is no view and 1 once the close is queued; teardown happens later
        // on the main thread, so isInit is still true right after this returns.
        if (!isInit)
        {
            MSDKLog.e("EmWeb have not been init!");
            return 0;
        }

        if (mHandler != null)
        {
            Message localMessage = mHandler.obtainMessage();
            localMessage.what = FUN_CLOSE;
            mHandler.sendMessage(localMessage);
            return 1;
        }else
        {
            return 0;
        }
    }

    public Context getContext() {
        // Application context of the stored activity, or null before setActivity.
        return mActivity == null ? null : mActivity.getApplicationContext();
    }

    public WebView getWebView()
    {
        return mWebView;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        MSDKLog.d("onActivityResult");
        if (!isInit)
        {
            MSDKLog.d("not init!");
            return;
        }
        // Only RESULT_OK with FILECHOOSER_REQUESTCODE delivers a file, and the array callback is
        // served in preference to the single one; for example, RESULT_OK with null data gives the
        // array callback null. RESULT_CANCELED answers both callbacks with null, and any other
        // result code leaves them pending.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch(requestCode)
                {
                    case FILECHOOSER_REQUESTCODE:
                        if (uploadFileArray != null) {
                            Uri[] results = data == null ? null : new Uri[] { data.getData() };
                            uploadFileArray.onReceiveValue(results);
                            uploadFileArray = null;
                        }else if (uploadFile != null) {
                            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                            uploadFile.onReceiveValue(result);
                            uploadFile = null;
                        }
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                if (uploadFileArray != null) {
                    uploadFileArray.onReceiveValue(null);
                    uploadFileArray = null;
                }
                if (uploadFile != null){
                    uploadFile.onReceiveValue(null);
                    uploadFile = null;
                }
                break;
            default:
        }
    }

    public void onDestroy()
    {
        MSDKLog.d("onDestroy");
        if (!isInit)
        {
            MSDKLog.d("not init!");
            return;
        }
        MSDKLog.d("onDestroy");
        // Unlike closeWeb, this tears down synchronously on the calling thread instead of posting
        // FUN_CLOSE.
        destroyWebview();
    }

    /**
     * Passes a JSON string sent by the page to IT.onPluginRetCallback as message type 101 with
     * method ID 413.
     */
    public void onJsCallback(String msgJsonData){

        MSDKWebViewRet ret = new MSDKWebViewRet();
        ret.msgType = 101;
        ret.msgJsonData = msgJsonData;
        ret.retCode = 0;
        ret.retMsg = "js call webview nativie";
        ret.methodNameID = 413;
        IT.onPluginRetCallback(observerId, ret, "");
    }

    public void onResume()
    {
        MSDKLog.d("onResume");

        if (!isInit)
        {
            MSDKLog.d("not init!");
            return;
        }

        // Lifecycle events reach the bridge only while the view exists.
        if (mJsBridge != null)
        {
            mJsBridge.onResume();
        }
    }

    public void onStop()
    {
        MSDKLog.d("onStop");

        if (!isInit)
        {
            MSDKLog.d("not init!");
            return;
        }

        if (mJsBridge != null)
        {
            mJsBridge.onStop();
        }
    }

    public int openWeb(MSDKWebViewReqInfo reqInfo)
    {
        MSDKLog.d("openWeb");

        // Builds the view right away on the calling thread when it is missing, then queues the URL
        // load; the handler's own isInit check then skips a second init. With a null reqInfo the
        // view is still created but the handler returns before loading anything.
        if (isInit)
        {
            MSDKLog.d("Web have been init. Would refresh url");
        }else {
            initView();
        }

        if (mHandler != null)
        {
            Message localMessage = mHandler.obtainMessage();
            localMessage.what = FUN_OPEN_URL;
            localMessage.obj = reqInfo;
            mHandler.sendMessage(localMessage);
            return 1;
        }

        return 0;
    }

    public int openWebWithData(String charset, byte[] data)
    {
        MSDKLog.d("openWebWithData");
        // Unlike openWeb, the view is created later by the handler. For example, 0 bytes returns
        // 0, a charset of "" becomes "UTF-8", and an unknown charset name makes the String
        // constructor throw, which is logged and gives 0.
        if (data == null || data.length <= 0){
            MSDKLog.e("data is null");
            return 0;
        }

        if (TextUtils.isEmpty(charset)) charset = "UTF-8";
        MSDKLog.d("charset is " + charset);

        try
        {
            String str = new String(data, charset);
            WebDataInfo dataInfo = new WebDataInfo();
            dataInfo.charset = charset;
            dataInfo.data = str;
            if (mHandler != null)
            {
                Message localMessage = mHandler.obtainMessage();
                localMessage.what = FUN_OPEN_DATA;
                localMessage.obj = dataInfo;
                mHandler.sendMessage(localMessage);
                return 1;
            }
        }catch (Exception e)
        {
            MSDKLog.e(e.getMessage());
        }

        return 0;
    }

    public void sendToWebJs(String params)
    {
        MSDKLog.d("sendToWebJs:params=" + params);

        // Dropped with an error log when there is no view; otherwise queued, so the string reaches
        // the page on the main thread.
        if (!isInit)
        {
            MSDKLog.e("EmWeb have not been init!");
            return;
        }

        if (mHandler != null)
        {
            Message localMessage = mHandler.obtainMessage();
            localMessage.what = FUN_SENDTOJS;
            localMessage.obj = params;
            mHandler.sendMessage(localMessage);
        }
    }

    public void setActivity(Activity activity)
    {
        // activity must be non-null, since its class name is read for the log before it is stored.
        MSDKLog.d("setActivity:" + activity.getLocalClassName());
        mActivity = activity;
    }

    public void setConfigCallback(WindowManager mWindowManager) {
        // Walks by reflection from WebView's mWebViewCore field type to mBrowserFrame and then to
        // the static sConfigCallback, and writes mWindowManager on that object. If a field is
        // missing or sConfigCallback is null nothing changes, and every exception is swallowed
        // without a log. initView passes the Activity's window manager and destroyWebview passes
        // null.
        try {
            Field field = WebView.class
                    .getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);

            Object configCallback = field.get(null);
            if (configCallback == null) {
                return;
            }

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, mWindowManager);

        } catch (Exception e) {

        }
    }

    public void setEmbedBackground(String imgName)
    {

        // Only works before the view is created; once isInit is true the call is refused with an
        // error log.
        if(isInit)
        {
            //page had load, fail setEmbedBackground in this case
            MSDKLog.e("EmWeb is showing, please set background before open EmWeb");
            return;
        }

        // The bitmap is looked up by name; onResult is ignored and only onNotify handles the found
        // bitmaps.
        IT.queryBitmap(new MSDKInnerCallback<HashMap<String, Bitmap>>() {
            @Override
            public void onResult(MSDKRet ret)
            {

            }

            @Override
            public void onNotify(HashMap<String, Bitmap> bitmaps)
            {
                if (IT.isEmpty(bitmaps)) {
                    MSDKLog.e("queryBitmap return null!");
                    return;
                }
                // Only the first entry in iteration order can be used: if it is null or recycled
                // the method stops without trying others, and if mActivity is null it moves on to
                // the next entry. When called before openWeb, the drawable is stored,
                // refreshBackground logs that the WebView is missing, and initView applies it
                // later.
                Iterator<String> fileNames = bitmaps.keySet().iterator();
                while (true)
                {
                    if (!fileNames.hasNext())
                    {
                        return;
                    }

                    String fileName = fileNames.next();

                    if (bitmaps.get(fileName) == null || bitmaps.get(fileName).isRecycled())
                    {
                        MSDKLog.e("don't have valid bitmap!");
                        return;
                    }

                    Bitmap bitmap = bitmaps.get(fileName);
                    if (bitmap == null)
                    {
                        continue;
                    }

                    if (mActivity == null)
                    {
                        continue;
                    }

                    mBitmapDrawable = new BitmapDrawable(mActivity.getResources(), bitmap);
                    mBitmapDrawable.setAntiAlias(true);
                    refreshBackground();
                    MSDKLog.d("setWebViewBackground ok!");
                    return;
                }
            }
        }, imgName);

    }

    class WebViewXClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            MSDKLog.d("onPageFinished");

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            MSDKLog.d("onPageStarted");
        }

        @SuppressLint("NewApi")
		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            MSDKLog.d("loading url:" + url);
            if(!url.contains("://")){
                MSDKLog.e("url format error");
                return result;
            }else if(url.startsWith("http") || url.startsWith("https")
                    || url.startsWith("file") || url.startsWith("ftp")
                    ) {
                return result;
            }
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // With component and selector cleared, the intent is resolved only from its
                // action, data and categories, not from a target named inside the URL.
                intent.setComponent(null);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    intent.setSelector(null);
                }
                mActivity.startActivity(intent);
                result = true;
            } catch (Exception e) {
                MSDKLog.e(e.getMessage());
            }
            return result;
        }
    }

    /**
     * Holder passed as Message.obj from openWebWithData to the handler, carrying the decoded page
     * text and its charset.
     */
    public static class WebDataInfo {
        public String charset;
        public String data;
    }

}
