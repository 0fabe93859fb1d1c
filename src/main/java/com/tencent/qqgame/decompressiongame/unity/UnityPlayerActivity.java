/*
 * Hosts a Unity player that is loaded at runtime from files on disk rather than linked into the
 * app. onCreate sets the orientation and the request dispatcher. initGame then finds the resource
 * folder, checks res.apk against its size manifest, adds res.apk to the asset manager, injects
 * classes.dex, loads the native libraries, and builds the player by reflection before making it
 * the content view. Lifecycle, focus, configuration and input callbacks reach the player through
 * Method handles cached by initPlayer. A local broadcast opens URLs in a WebOverlay on top of the
 * player.
 */
package com.tencent.qqgame.decompressiongame.unity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.baselibrary.util.FileManifest;
import com.tencent.qqgame.LocalBroadcastHelper;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.decompressiongame.bridge.GameRequestHandler;
import com.tencent.qqgame.decompressiongame.protocol.DefaultDispatcher;
import com.tencent.qqgame.decompressiongame.protocol.JniCommunicator;
import com.tencent.qqgame.decompressiongame.util.SystemUtil;
import com.tencent.qqgame.sdk.model.OpenUrlRequest;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

public class UnityPlayerActivity extends Activity {


    /**
     * 获取UnityPlayerActivity对象
     */
    public static UnityPlayerActivity mUnityPlayerActivity = null;
    /**
     * Holds a com.unity3d.player.UnityPlayer as Object because that class comes only from the
     * loaded dex; it stays null if construction fails, and initGame then finishes the activity.
     */
    protected Object player;
    private BroadcastReceiver urlReceiver;
    private WebOverlay webOverlay;
    /**
     * Null until initGame has added res.apk to the manager; getAssets falls back to super while it
     * is null.
     */
    private AssetManager gameAssets;
    private Resources gameResources;
    /**
     * Folder holding res.apk, classes.dex and the native libraries; file paths are made by plain
     * concatenation, so the value must end with a separator.
     */
    private String rootPath;

    private String logTag = "UnityPlayerActivity";
    /**
     * Returned by getPackageCodePath; empty until initGame points it at res.apk.
     */
    private String packageCodePath = "";


    /**
     * Cached by initPlayer so the callbacks below can reach the player without compile-time access
     * to its class.
     */
    private Constructor<?> playerConstructor = null;
    // methods of com.unity3d.player.UnityPlayer
    private Method quitMethod = null;
    private Method pauseMethod = null;
    private Method resumeMethod = null;
    private Method configChangedMethod = null;
    private Method focusChangedMethod = null;
    private Method injectEventMethod = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if (YsdkConfig.getInstance().landscape) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 横屏
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        DefaultDispatcher.getInstance().setApplication(QQGameApp.getInstance());
        DefaultDispatcher.getInstance().register(new GameRequestHandler(), false);
        DefaultDispatcher.getInstance().setShowLog(QQGameApp.getInstance().isDebugEnabled());
        // requestWindowFeature must come before any content is added; setContentView runs later in
        // initGame, so this order holds.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Set before initGame and cleared again in onDestroy.
        UnityPlayerActivity.mUnityPlayerActivity = this;
        getWindow().setFormat(PixelFormat.RGBX_8888);
        initGame();
    }

    private void initGame() {
        try {
            // A Unity game keeps its resources in the app assets, copied out when the version
            // changes; any other game gets the folder from the launching intent's rootPath extra.
            if (QQGameApp.getInstance().isUnityGame()) {
                rootPath = AssetsCopier.getResourcesPath(this);
                // we need to make sure the resources are in latest state.
                AssetsCopier.copyAssetsIfChanged(this);
            } else {
                rootPath = this.getIntent().getExtras().getString("rootPath");
            }

            // A missing or size-mismatched res.apk ends the activity before anything is loaded.
            if (! isResourceReady(rootPath)) {
                finish();
                return;
            }

            AssetManager asset = getAssets();
            // addAssetPath is a hidden AssetManager method, reached by reflection to add res.apk's
            // resources to this activity's manager.
            Method addAssetPath = asset.getClass().getMethod("addAssetPath", String.class);
            packageCodePath = rootPath + "res.apk";
            Logger2.debug(logTag, "GameResApkPath:" + packageCodePath);
            addAssetPath.invoke(asset, packageCodePath);
            // gameAssets is still null here, so getAssets returned super's manager, and that
            // manager is the one extended in place.
            gameAssets = asset;
            Resources superResources = super.getResources();
            // Built from the extended manager with the current display metrics and configuration,
            // so getResources can resolve ids from res.apk.
            gameResources = new Resources(gameAssets,
                    superResources.getDisplayMetrics(),
                    superResources.getConfiguration());

            String gameJarPath = rootPath + "classes.dex";
            JniCommunicator.setUnityGameJarPath(gameJarPath);
            File dex = getDir("dex", 0);
            // Puts the game dex ahead of the app's classes in the app class loader before the
            // native libraries and the player are loaded.
            DexInjector.injectDex(gameJarPath, dex.getAbsolutePath());
            if (QQGameApp.getInstance().isUnityGame()) {
                // 如果是unity游戏的话，就直接使用系统默认库的加载方式
                System.loadLibrary("mono");
                System.loadLibrary("main");
                System.loadLibrary("unity");
            } else {
                // Other games: the voice library loads first, then mono, main and unity by
                // absolute path under rootPath, in that order.
                SystemUtil.loadVoiceLibrary(rootPath);
                System.load(rootPath + "libmono.so");
                System.load(rootPath + "libmain.so");
                System.load(rootPath + "libunity.so");
            }

            // Can return with player null after having called finish, so the check below stops
            // before the player is used as a view.
            initPlayer(gameJarPath, dex.getAbsolutePath());
            if (player == null) {
                return; // initPlayer has finished the activity
            }
            // Casting to FrameLayout requires the loaded UnityPlayer class to extend it;
            // WebOverlay attaches its container to this same view.
            setContentView((FrameLayout) player);
            ((FrameLayout) player).requestFocus();
            registerUrlReceiver();
            initLauncherView();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        if (player == null) {
            finish();
        }
    }

    @Deprecated
    public void loadGameSo(String soFileName) {
        // Loads from rootPath only when the file exists; a missing file is logged and skipped
        // instead of throwing.
        String so = rootPath + soFileName;
        Logger2.debug("UnityPlayerActivity", "try to load so " + so);
        if (new File(so).exists()) {
            System.load(so);
        } else {
            Logger2.debug("UnityPlayerActivity", so + " is not exists");
        }
    }

    private void initPlayer(String gameJarPath, String optimizedDirectory) throws ClassNotFoundException {
        try {
            // Second loader over the same dex with the app loader as parent; parent-first
            // delegation means a class the app loader can already reach is taken from there.
            DexClassLoader dexClassLoader = new DexClassLoader(gameJarPath, optimizedDirectory, null, getClassLoader());
            Class<?> playerClass = dexClassLoader.loadClass("com.unity3d.player.UnityPlayer");

            try {
                try {
                    // Tries a ContextWrapper constructor first and falls back to one taking
                    // Context; this activity fits either.
                    playerConstructor = playerClass.getConstructor(ContextWrapper.class);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    playerConstructor = playerClass.getConstructor(Context.class);
                }
                // getDeclaredMethod finds only methods declared on UnityPlayer itself, not
                // inherited ones.
                quitMethod = playerClass.getDeclaredMethod("quit");
                resumeMethod = playerClass.getDeclaredMethod("resume");
                pauseMethod = playerClass.getDeclaredMethod("pause");
                configChangedMethod = playerClass.getDeclaredMethod("configurationChanged", Configuration.class);
                focusChangedMethod = playerClass.getDeclaredMethod("windowFocusChanged", boolean.class);
                injectEventMethod = playerClass.getDeclaredMethod("injectEvent", InputEvent.class);
                player = playerConstructor.newInstance(this);
            } catch (Throwable e) {
                e.printStackTrace();
                finish();
            }
        } catch (Throwable e) {
            // Failures from creating the loader or loading the class are rethrown unwrapped;
            // ClassNotFoundException is declared, and initGame catches it.
            throw sneakyThrow(e);
        }
    }

    private void registerUrlReceiver() {
        //注册浏览器加载网页的指令
        urlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The request arrives as a Serializable extra under iex_request.
                OpenUrlRequest request = (OpenUrlRequest) intent.getSerializableExtra("iex_request");
                String url = request.url;
                Logger2.info(logTag, "open : " + url);

                // Only requests with a height above 1 reach the overlay, so a hide request with an
                // empty url must also carry such a height.
                if (request.webViewHeight > 1) {
                    // Created on the first qualifying request and reused afterwards, so a single
                    // container is attached to the player view.
                    if (webOverlay == null) {
                        webOverlay = new WebOverlay(UnityPlayerActivity.this, ((FrameLayout) player));
                    }
                    webOverlay.loadRequest(request);
                }

            }
        };

        // onDestroy unregisters this same receiver through the same helper.
        LocalBroadcastHelper.getInstance(UnityPlayerActivity.this).registerReceiver(urlReceiver, new IntentFilter("ACTION.OPEN.URL.REQUEST"));
    }

    private void initLauncherView() {
        Logger2.info(logTag, "initLauncherView");
    }

    @Override
    public AssetManager getAssets() {
        // Returns super's manager until initGame sets gameAssets; this lets initGame call
        // getAssets to get the manager it then extends.
        return gameAssets == null ? super.getAssets() : gameAssets;
    }

    @Override
    public Resources getResources() {
        return gameResources == null ? super.getResources() : gameResources;
    }

    @Override
    public String getPackageCodePath() {
        // Reports res.apk as the code path once initGame sets it, and an empty string before then.
        return packageCodePath;
    }

    @Override
    protected void onDestroy() {
        try {
            // quit runs only when a player was built; the static reference is cleared and super
            // runs next, and the receiver is unregistered last.
            if (player != null) {
                quitMethod.invoke(player);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        UnityPlayerActivity.mUnityPlayerActivity = null;
        super.onDestroy();
        if (urlReceiver != null) {
            LocalBroadcastHelper.getInstance(UnityPlayerActivity.this).unregisterReceiver(urlReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Called after super.onPause, while onResume calls resume after super.onResume;
            // reflection errors are printed and not rethrown.
            pauseMethod.invoke(player);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            resumeMethod.invoke(player);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Immersive mode is reapplied on each resume and, in onWindowFocusChanged, each time the
        // window regains focus.
        SystemUtil.setImmersiveMode(this.getWindow());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            configChangedMethod.invoke(player, newConfig);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            SystemUtil.setImmersiveMode(this.getWindow());
        }

        try {
            focusChangedMethod.invoke(player, hasFocus);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events are sent to the player directly and still go through normal
        // dispatch; down and up events take the onKeyDown and onKeyUp path.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            try {
                injectEventMethod.invoke(player, event);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            // The player's boolean result becomes the handled flag; after a caught reflection
            // error the event is reported as unhandled.
            return (Boolean) injectEventMethod.invoke(player, event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            return (Boolean) injectEventMethod.invoke(player, event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Touch events, and generic motion events below, are forwarded the same way, returning
            // false when the call fails.
            return (Boolean) injectEventMethod.invoke(player, event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        try {
            return (Boolean) injectEventMethod.invoke(player, event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares res.apk with a size manifest file named ufrc in the same folder. With no manifest,
     * one is written through FileManifest and the file is accepted. With a manifest, its res.apk
     * entry must equal the file length: an entry of 1048576 against a 1048576-byte file gives
     * true, and against 1048000 bytes gives false. A missing res.apk, a missing entry, or any
     * exception gives false.
     */
    private boolean isResourceReady(String resourcesPath) {
        boolean ready = false;
        String resApkPath = resourcesPath + "res.apk";
        String idFilePath = resourcesPath + "ufrc";
        File resFile = new File(resApkPath);
        File idFile = new File(idFilePath);

        if (resFile.exists()) {
            try {
                if (!idFile.exists()) {
                    FileManifest.writeSizeManifest(resourcesPath, "ufrc");
                    ready = true;
                } else {
                    Properties p = FileManifest.loadProperties(idFilePath);
                    String rSize = p.getProperty("res.apk");
                    // Long.valueOf is unboxed for ==, so this is a numeric comparison; a
                    // non-numeric entry throws, the exception is caught, and ready stays false.
                    if (rSize != null && Long.valueOf(rSize) == resFile.length()) {
                        ready = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ready;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows the original throwable unchanged, as in DexInjector.
        throw (T) thrown;
    }
}
