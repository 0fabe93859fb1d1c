/*
 * Hosts an H5 mini game in a full-screen activity with a loading overlay on top of a
 * MiniGameWebView, whose chrome and view clients are set up in onCreate. The page URL comes from
 * the MiniFileCache listener, and requests under the resulting URL prefix are served from the
 * local cache directory after a containment check and a hash check. All page-bound traffic goes
 * through messageHandler. JsBridge responses are queued as message 101 and evaluated as script,
 * message 100 hides the loading view, and message 102 runs a cache load that was deferred while
 * unzipping is pending. onCreate must run first, because it sets unzipPending and loadDelay, which
 * later callbacks read.
 */
package com.tencent.qqgame.decompressiongame.h5;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.activity.BaseActivity;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.baselibrary.util.ViewResourceUtils;
import com.tencent.component.AppEnvironment;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.qgysdk.activity.JQLoginActivity;
import com.tencent.qgysdk.common.SdkUtils;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.common.StageTimer;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.common.utils.FileMd5Util;
import com.tencent.qqgame.common.utils.NativeUtil;
import com.tencent.qqgame.common.utils.ScreenUtil;
import com.tencent.qqgame.decompressiongame.h5.cache.MiniFileCache;
import com.tencent.qqgame.decompressiongame.h5.cache.OnMiniFileCacheListener;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MiniGameWebActivity extends BaseActivity {
    private final static String logTag = MiniGameWebActivity.class.getSimpleName();
    /**
     * Requested together by requestStoragePermission with request code 1, but only when write
     * access is missing.
     */
    private static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
    };
    protected ViewGroup rootView;
    protected MiniGameWebView webView;
    private FrameLayout videoContainer;
    /**
     * Replaced in onCreate by the stored estimate, plus 1000 ms if unzipping is pending. The
     * progress bar advances one step every loadDelay/100 ms, so 2000 gives 20 ms per step. The
     * overlay is hidden loadDelay ms after the page finishes.
     */
    private long loadDelay = 2000; //预估加载状态条时长[ms]
    private ProgressBar progressBar;
    /**
     * Progress bar position in steps from 0 to 100, advanced by progressHandler.
     */
    private int progress = 0;
    /**
     * Upload callback of the page's open file chooser. While it is non-null, a second picker is
     * refused until onActivityResult delivers a result and clears it.
     */
    private ValueCallback<Uri> filePathCallback;
    private long startTime;
    private String cacheDir;
    private String urlPrefix;
    /**
     * Expected MD5 per file name relative to urlPrefix. A name with no entry is accepted without
     * any hash comparison.
     */
    private final HashMap<String, String> fileHashes = new HashMap<>();
    /**
     * Set in onCreate from isUnzipNeeded. While true, a found cache is loaded only after 1000 ms,
     * and loadDelay gets 1000 ms added.
     */
    private boolean unzipPending = false;
    /**
     * Arguments saved by onCacheFound for the deferred message 102.
     */
    private String pendingCacheUrl;
    private String pendingCacheDir;
    private long placeholderTime;
    /**
     * Dispatches on msg.what: 102 loads the deferred cache, 100 forwards any wakeup response and
     * hides the overlay, and any other value treats obj as a script string for the page.
     */
    public Handler messageHandler =
            new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    // Once the activity is finishing, queued messages are dropped so they never
                    // reach a web view that is being torn down.
                    if (!isFinishing() && msg != null) {
                        if (msg.what == 102) {
                            loadCachedPage(pendingCacheUrl, pendingCacheDir);
                        } else if (msg.what == 100) {
                            // The stored wakeup response is broadcast once and then cleared, so a
                            // later message 100 cannot send it again.
                            if(SdkUtils.getWakeupResponse()!=null){
                                try {
                                    JsBridge.getInstance().broadcastResult(new JSONObject(SdkUtils.getWakeupResponse().toJson()));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                SdkUtils.setWakeupResponse(null);
                            }
                            hideLoadingView();
                        } else {
                            String script = (String) msg.obj;
                            // Older platforms run the script as a javascript: URL. Newer ones
                            // evaluate it directly, and the returned value is ignored by the empty
                            // onResult.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                webView.loadUrl(script);
                            } else {
                                WebView jsInjectWebView = webView.getWebView();
                                if(jsInjectWebView != null) {
                                    jsInjectWebView.evaluateJavascript(script, new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String s) {
                                            onResult(s);
                                        }

                                        public void onResult(String value) {

                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            };
    String[] nativeParts = NativeUtil.fetchPvpKey().split("-");

    private boolean isUnzipNeeded() {
        // Keyed by the current version code with default true, so each version reports unzip
        // needed until that key is stored as false.
        SharedPreferences unzipPreferences = getSharedPreferences("needUnzip", Context.MODE_PRIVATE);
        return unzipPreferences.getBoolean(AppEnvironment.getInstance().getVersionCode() + "", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 20001 matches the request code used by openFilePicker. Results for other request codes
        // are ignored here.
        if (requestCode == 20001 && filePathCallback != null) {
            Uri result = null;

            // A cancelled pick or missing data still delivers null, which releases the page's
            // pending chooser.
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }

            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate, so the window is created in the
        // configured orientation.
        if (YsdkConfig.getInstance().landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        startTime = System.currentTimeMillis();
        // Order matters: loadProgressTime reads unzipPending to add 1000 ms, and showLoadingView
        // then paces the bar with the resulting loadDelay.
        unzipPending = isUnzipNeeded();
        loadProgressTime();

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        rootView = (ViewGroup) layoutInflater.inflate(R.layout.mini_game_webview, null);
        if(YsdkConfig.getInstance().isGame8000622()){
            showLoadingView(rootView, R.layout.mini_load_jiaqi_port_layout);
        }else{
            showLoadingView(rootView, R.layout.mini_load_port_layout);
        }
        super.setContentView(rootView);

        // The else-if branch covers every KitKat-or-newer device, and only that branch adds the
        // sticky immersive flag.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            int uiOptions =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }

        Logger2.debug("alien", "enter webActivity");
        videoContainer = rootView.findViewById(R.id.video);
        webView = rootView.findViewById(R.id.game_web_view);

        // An "initSuc" response hides the overlay at once and cancels the delayed hide posted by
        // onPageFinished. Every other response, including null, goes to sendJsResponse, which logs
        // and drops null.
        JsBridge.getInstance().addCallBack(new IJSCallBack() {
            @Override
            public void callBackToJS(JSONObject response) {
                if (response != null && "initSuc".equals(response.optString("func"))) {
                    messageHandler.removeMessages(100);
                    messageHandler.sendEmptyMessage(100);
                } else {
                    sendJsResponse(response);
                }
            }

            @Override
            public void trans(Object data) {
                if (data != null) {
                    // A String payload of any value closes all activities of the app. A JSONObject
                    // payload is forwarded to the page.
                    if (data instanceof String) {
                        QQGameApp.getInstance().finishAllActivities();
                    } else if (data instanceof JSONObject) {
                        sendJsResponse((JSONObject) data);
                    }
                }
            }
        });
        WebView.setWebContentsDebuggingEnabled(true);
        //自定义statusbar高度，游戏做适配
        String userAgentString = webView.getWebView().getSettings().getUserAgentString();
        // For example, a status bar height of 72 and a game id G give "... StatusBarHeight/72
        // android qqgame hall appid/G". The height is only stored if the marker check below
        // passes.
        userAgentString = userAgentString + " StatusBarHeight/" + ScreenUtil.getStatusBarHeight(getApplicationContext());
        // The marker check stops the tags from being appended again when the agent string already
        // carries them.
        if (!userAgentString.contains("android qqgame hall")) {
            userAgentString = userAgentString + " android qqgame hall";
            userAgentString = userAgentString + " appid/" + YsdkConfig.getInstance().gameId;
            webView.getWebView().getSettings().setUserAgent(userAgentString);
        }
        webView.setChromeClient(new MiniGameWebView.MiniGameWebChromeClient(webView) {

            // Saved when a custom (video) view is shown, so onHideCustomView can notify it.
            private IX5WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            void openFilePicker(ValueCallback<Uri> uploadMsg) {
                // Only one picker runs at a time; a second request while one is pending is
                // ignored, and its callback is never answered.
                if (filePathCallback == null) {
                    filePathCallback = uploadMsg;
                    Intent chooserIntent = new Intent(Intent.ACTION_PICK, null);
                    chooserIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(Intent.createChooser(chooserIntent, "File Chooser"), 20001);
                }
            }

            @Override
            public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback
                    customViewCallback) {
                // The requested orientation is ignored; the two-argument version decides
                // orientation from the configuration.
                this.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                this.customViewCallback = customViewCallback;
                // The web view is hidden while the custom view fills videoContainer.
                // onHideCustomView reverses both steps.
                webView.setVisibility(ViewGroup.GONE);
                videoContainer.addView(view);
                if (YsdkConfig.getInstance().landscape) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                enterFullscreen();
            }

            @Override
            public void onHideCustomView() {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                }
                videoContainer.removeAllViews();
                // Restores the configured orientation, which a full-screen video may have changed.
                setRequestedOrientation(YsdkConfig.getInstance().landscape
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                exitFullscreen();
                webView.setVisibility(ViewGroup.VISIBLE);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                openFilePicker(uploadFile);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setWebViewClient(new MiniGameWebView.MiniGameWebViewClient(webView, this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (url.contains("switchAccount=true")) {
                    Logger2.debug(logTag, "shouldOverrideUrlLoading:" + url);
                    finish();
                    return true;
                } else if (url.startsWith("mqqapi://") || url.startsWith("weixin://") || url.startsWith("sms://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace(); // the app is not installed
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                final String url = uri.toString();
                int questIndex = url.indexOf("?");
                final String first = questIndex <= 0 ? url : url.substring(0, questIndex);
                // Interception stays off until loadCachedPage has set both cacheDir and a parsed
                // urlPrefix.
                if (cacheDir != null && urlPrefix != null && first.startsWith(urlPrefix)) {
                    final String name = first.substring(urlPrefix.length());
                    final String path = cacheDir + name;
                    final File file = new File(path);
                    // isInCacheDir rejects names whose canonical path leaves the cache directory,
                    // for example names containing "..".
                    if (file.exists() && isInCacheDir(file)) {
                        if (isFileLegal(file, name)) {
                            Log.i(logTag, "legal " + name);
                            try {
                                InputStream inputStream = openFileStream(file, name);
                                // The MIME type comes from the URL extension and may be null for
                                // unknown extensions.
                                return new WebResourceResponse(getMimeType(first), "UTF-8", inputStream);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.i(logTag, "illegal file " + name);
                            // A hash mismatch stops the page load rather than falling back to the
                            // network copy.
                            view.stopLoading();
                        }
                    }
                }
                // Returning null lets the web view fetch the resource normally.
                return null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger2.debug("alien", "web view load finished");
                StageTimer.mark();
                long currentTime = System.currentTimeMillis();
                // Time is measured from onCreate and tripled; 1500 ms stores 4500. saveLoadDelay
                // also updates loadDelay, so the hide posted just below already uses 4500.
                long consumeTime = currentTime - startTime;
                saveLoadDelay(consumeTime * 3);

                // Any earlier pending hide is removed first, so repeated page-finished events
                // leave exactly one delayed message 100.
                messageHandler.removeMessages(100);
                Message msg = messageHandler.obtainMessage();
                msg.what = 100;
                messageHandler.sendMessageDelayed(msg, loadDelay);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error, the overlay is hidden at once instead of after the delay.
                if (loadingLayout != null) {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });

        MiniFileCache.getInstance().init();
        MiniFileCache.getInstance().setCacheListener(new OnMiniFileCacheListener() {
            @Override
            public void onDownloadComplete() {
                Log.i(logTag, "onDownloadComplete");
            }

            @Override
            public void onCacheFound(String urlPrefix, String cacheDir, int versionCode) {
                // While unzipping is pending, the load is posted as message 102 after 1000 ms,
                // using the saved arguments.
                if (unzipPending) {
                    pendingCacheUrl = urlPrefix;
                    pendingCacheDir = cacheDir;
                    MiniGameWebActivity.this.messageHandler.sendEmptyMessageDelayed(102, 1000);
                } else {
                    loadCachedPage(urlPrefix, cacheDir);
                }
            }

            @Override
            public void onDownProcess(int progress, int total, int percent) {
                Log.i(logTag, "onDownProcess");
            }
        });
        requestStoragePermission(this);
        StageTimer.mark();
    }

    private void loadCachedPage(String urlPrefix, String cacheDir) {
        // An empty prefix falls back to the configured game page. cacheDir and urlPrefix are then
        // left unset, so no request is intercepted.
        if (TextUtils.isEmpty(urlPrefix)) {
            Log.i(logTag, "onCacheFound empty");
            webView.loadUrl(YsdkConfig.getInstance().gamePageUrl);
        } else {
            this.cacheDir = cacheDir;
            this.parseUrlPrefix(urlPrefix);
            this.showLoadedUrl(urlPrefix, cacheDir);
            Log.i(logTag, "loadUrl delay:" + this.cacheDir);
        }
    }

    public void parseUrlPrefix(String urlPrefix) {
        try {
            if (urlPrefix.contains("/index.html")) {
                this.urlPrefix = urlPrefix.substring(0, urlPrefix.indexOf("/index.html") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getMimeType(String url) {
        String type = null;
        // Returns null when the extension or its MIME type is unknown.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    private InputStream openFileStream(File file, String fileName) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. A trailing separator
     * is restored so that, for example, "/data/c2/x" does not match base "/data/c". Any
     * IOException counts as outside.
     */
    private boolean isInCacheDir(File file) {
        try {
            String basePath = new File(cacheDir).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if ((cacheDir.endsWith("/") || cacheDir.endsWith(File.separator))
                    && !basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return filePath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Passes when no hash is registered for the name, or when the file's MD5 matches the
     * registered one.
     */
    private boolean isFileLegal(File file, String name) {
        return !fileHashes.containsKey(name) ||
                FileMd5Util.checkMd5(file, fileHashes.get(name));
    }

    private void showLoadedUrl(String urlPrefix, String cacheDir) {
        Log.i(logTag, urlPrefix);
        webView.loadUrl(urlPrefix);
    }

    @Override
    protected void onResume() {
        // The embedded web view is resumed and paused together with the activity, so page timers
        // follow the activity lifecycle.
        webView.getWebView().onResume();
        super.onResume();
        ScreenUtil.adjustForWindow(getWindow());
        try {
            // If this activity is the root of its task, the login screen opens and this activity
            // finishes. Errors are only logged.
            launchLoginIfRoot();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        webView.getWebView().onPause();
        super.onPause();
        ScreenUtil.adjustForWindow(getWindow());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The blank page is loaded before destroying the web view. JsBridge callbacks are cleared
        // so they stop calling into this activity.
        webView.loadUrl("about:blank");
        webView.destroyWebView();
        fileHashes.clear();
        JsBridge.getInstance().clearCallBacks();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        if (webView.canNavigateBack()) {
            webView.navigateBack();
        } else {
            // With no web history left, {"cmd":"back"} is sent to the page, which decides what
            // back means. The activity is not finished here.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cmd", "back");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendJsResponse(jsonObject);
        }
        // The root-task check runs after every back press, whether or not the web view navigated.
        try {
            launchLoginIfRoot();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enterFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitFullscreen() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Clears the fullscreen flag through the window attributes, then also drops
        // FLAG_LAYOUT_NO_LIMITS.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Wraps the object as "javascript:response({...})" and posts it as message 101. The script
     * therefore runs on messageHandler's thread, not on the caller's.
     */
    public void sendJsResponse(JSONObject jsonObject) {
        if (jsonObject == null) {
            Logger2.error(logTag, "jsonObject is null");
            return;
        }
        if (messageHandler != null) {
            String responseMsg = "javascript:response(" + jsonObject.toString() + ")";
            Message msg = Message.obtain();
            msg.what = 101;
            msg.obj = responseMsg;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Null until showLoadingView attaches the overlay, which is why both hide paths check for
     * null.
     */
    ViewGroup loadingLayout;
    protected void hideLoadingView() {
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);
    }

    protected void showLoadingView(ViewGroup rootView, int layoutID) {
        // Resets progress, and starts the tick only when loadDelay exceeds 100, so each step lasts
        // at least 1 ms.
        View loadingView = LayoutInflater.from(this).inflate(layoutID, null);
        progressBar = loadingView.findViewById(R.id.first_bar);
        progress = 0;
        if (loadDelay > 100) {
            progressHandler.sendEmptyMessageDelayed(0, loadDelay / 100);
            progressBar.setProgress(progress);
        }
        View iv = loadingView.findViewById(R.id.iv);

        // The background drawable is chosen by resource name, depending on the game check.
        ViewResourceUtils.setDrawableByName(this, iv, YsdkConfig.getInstance().isGame8000622() ?
                "bg_login_ver" : "bg_login_hor"
        );
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingLayout.addView(loadingView);
    }

    /**
     * Each tick advances one step and reschedules itself until 100. The step time is re-read from
     * loadDelay on every tick, so an update from onPageFinished changes the pace mid-way.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress++;
            progressBar.setProgress(progress);
            if (progress < 100) {
                progressHandler.sendEmptyMessageDelayed(0, loadDelay / 100);
            }
        }
    };

    private void saveLoadDelay(long delay) {
        // Only positive durations are stored; zero or negative values leave both the field and the
        // stored value unchanged.
        if (delay > 0) {
            loadDelay = delay;
            SharedPreferences preferences = getSharedPreferences("progress_time", Context.MODE_PRIVATE);
            preferences.edit().putLong("time", delay).apply();
        }
    }

    private void loadProgressTime() {
        // With nothing stored, the field's current value (2000 ms) is kept as the default.
        long delay = getSharedPreferences("progress_time", Context.MODE_PRIVATE)
                .getLong("time", loadDelay);
        loadDelay = delay;
        if (unzipPending) {
            loadDelay += 1000;
        }
    }

    public static void requestStoragePermission(Activity activity) {
        // Runtime permissions exist only from Marshmallow on; older versions return without a
        // request. Only write access is checked, but both listed permissions are requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                //request all permission
                activity.requestPermissions(storagePermissions, 1);
            }
        }
    }

    /**
     * 如果当前 Activity 是任务栈的根，则打开登录页并关闭自身
     */
    protected void launchLoginIfRoot() {
        Logger2.info("Morgan", "checkMainActivityIsOpen");
        if(isRootTask()) {
            Intent intent = new Intent(this, JQLoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 直接返回 Activity 是否是 Root Task 就好
     * **/
    protected boolean isRootTask(){
        return isTaskRoot();
    }
}
