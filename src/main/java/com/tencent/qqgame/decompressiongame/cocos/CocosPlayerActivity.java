/*
 * Starts an unpacked game from disk and then closes itself. It first sets the orientation from
 * YsdkConfig and registers GameRequestHandler with DefaultDispatcher, before super.onCreate runs.
 * The root path comes from the copied assets for Cocos builds, or otherwise from the intent extras
 * rootPath and LIB_PATH. It adds rootPath plus "res.apk" to this activity's AssetManager through
 * the reflective addAssetPath, and builds a Resources object on top of it. It then points
 * JniCommunicator and DexInjector at rootPath plus "classes.dex", and starts
 * com.qqgame.cocos2dx.MainActivity loaded from that dex. finish() runs in the finally block, so
 * the activity closes whether the launch worked or threw.
 */
package com.tencent.qqgame.decompressiongame.cocos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.decompressiongame.bridge.GameRequestHandler;
import com.tencent.qqgame.decompressiongame.util.SystemUtil;
import com.tencent.qqgame.decompressiongame.protocol.JniCommunicator;
import com.tencent.qqgame.decompressiongame.protocol.DefaultDispatcher;
import com.tencent.qqgame.decompressiongame.unity.AssetsCopier;
import com.tencent.qqgame.decompressiongame.unity.DexInjector;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 加载解压后的游戏资源包与dex，并启动其中的MainActivity
 */
public class CocosPlayerActivity extends Activity{

    /**
     * This is a static field, so every instance shares the path of the last resource package
     * added.
     */
    private static String gameResApkPath = "";

    /**
     * Static Resources built over the AssetManager that now includes the game package. It is
     * replaced on each onCreate.
     */
    private static Resources gameResources;
    private String rootPath;
    private String libPath;

    private AssetManager assetManager;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        if (YsdkConfig.getInstance().landscape){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        DefaultDispatcher.getInstance().setApplication(QQGameApp.getInstance());
        DefaultDispatcher.getInstance().register(new GameRequestHandler(), false);
        DefaultDispatcher.getInstance().setShowLog(QQGameApp.getInstance().isDebugEnabled());
        super.onCreate(savedInstanceState);
        try {
            if (QQGameApp.getInstance().isCocosGame()){
                rootPath = AssetsCopier.getResourcesPath(this);
                // A null libPath makes loadMainActivity skip the LIB_PATH extra and the voice
                // library load.
                libPath = null;
            } else {
                Bundle bundle = getIntent().getExtras();
                // If the intent has no extras, the NullPointerException is caught below, and the
                // activity finishes without launching anything.
                rootPath = bundle.getString("rootPath");
                libPath = bundle.getString("LIB_PATH");
            }
            /**
             * 通过addAssetPath加载外部的资源包。
             */
            assetManager = getAssets();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            /**
             * 添加的路径为${解压缩的路径}res.apk
             */
            gameResApkPath = rootPath + "res.apk";
            Logger2.debug("CocosPlayerActivity", "GameResApkPath:" + gameResApkPath);
            addAssetPath.invoke(assetManager, gameResApkPath);
            Resources superResources = super.getResources();
            // Reuses the activity's own display metrics and configuration, so the game resources
            // resolve for the same screen.
            gameResources = new Resources(assetManager, superResources.getDisplayMetrics(), superResources.getConfiguration());

            /**
             * 设置游戏classes.dex的路径
             */
            String dexPath = rootPath + "classes.dex";
            JniCommunicator.setUnityGameJarPath(dexPath);

            // getDir creates the private "dex" directory if needed. It is the output directory for
            // both the injection and the class loader.
            File dex = getDir("dex", Context.MODE_PRIVATE);
            DexInjector.injectDex(dexPath, dex.getAbsolutePath());
            loadMainActivity(dexPath, dex.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            finish();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        SystemUtil.setImmersiveMode(getWindow());
    }

    private void loadMainActivity(String dexPath, String outDir) {
        /**
         * 通过DexClassLoader将内部的类class从dex文件中加载出来。
         */
        DexClassLoader classLoader = new DexClassLoader(dexPath, outDir, null, getClassLoader());
        try {
            Class mainActivityClass = classLoader.loadClass("com.qqgame.cocos2dx.MainActivity");
            Intent mainIntent = new Intent(this, mainActivityClass);
            // With a lib path, the game receives it as LIB_PATH, and the voice library is looked
            // up in that path's parent directory.
            if (libPath != null){
                mainIntent.putExtra("LIB_PATH", libPath);
                SystemUtil.loadVoiceLibrary(new File(libPath).getParent());
            }
            startActivity(mainIntent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
