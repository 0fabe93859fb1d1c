/*
 * The Application object for the game shell. onCreate installs a crash handler, publishes itself
 * through the static getInstance, derives the debug flag and runs initSdks. initSdks loads
 * YsdkConfig before the libraries that read it and starts tracking live activities. Game-type
 * queries prefer a type given by setGameType and fall back to the start_type string resource while
 * the type is NONE. Lifecycle callbacks keep the activity list in creation order, and that list
 * backs getTopActivity and finishAllActivities. refreshSdkState is called separately and reads the
 * login record from PlatformLogin.
 */
package com.tencent.qqgame;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.activity.ProcessUtils;
import com.tencent.baselibrary.core.BaseLibrary;
import com.tencent.baselibrary.log.LogUploader;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.baselibrary.util.NumberUtils;
import com.tencent.baselibrary.util.StringUtil;
import com.tencent.component.AppEnvironment;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.qgysdk.activity.MainActivity;
import com.tencent.qgysdk.common.ConfigApi;
import com.tencent.qgysdk.common.NoticeManager;
import com.tencent.qgysdk.common.PlatformLogin;
import com.tencent.qgysdk.common.SdkUtils;
import com.tencent.qqgame.common.StageTimer;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.common.config.AppConfig;
import com.tencent.qqgame.common.health.CareManager;
import com.tencent.qqgame.common.upgrade2.EmbeddedGameUpgrade;
import com.tencent.qqgame.config.ConfigRequester;
import com.tencent.qqgame.decompressiongame.bridge.HandlerRegistry;
import com.tencent.qqgame.decompressiongame.protocol.ProtocolDelegate;
import com.tencent.tpshell.TP2ShellApplication;

import java.util.ArrayList;
import java.util.Iterator;

public class QQGameApp extends TP2ShellApplication implements ProtocolDelegate {
    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static QQGameApp instance;
    /**
     * Initialised from isShellGame at startup and changed by setDebugEnv. isDebugEnabled also
     * treats a sandbox config as debug.
     */
    private boolean debugEnv = false;

    /**
     * NONE means no type has been set yet, so the is*Game checks fall back to the start_type
     * resource.
     */
    private GameType gameType = GameType.NONE;

    /**
     * Live activities, oldest first. The list is null until initSdks creates it.
     */
    private ArrayList<Activity> activities;
    /**
     * Set to true when a MainActivity is created and to false when one is destroyed.
     */
    public boolean mainActivityCreated = false;
    /**
     * Set by finishAllActivities; nothing in this class clears it again.
     */
    public boolean exiting = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed first, so an uncaught exception thrown during the rest of startup also passes
        // through it.
        installCrashHandler();
        instance = this;

        // gameType is still NONE here, so this reads start_type: true only when the resource,
        // lowercased, is "shell". A later setGameType does not recompute it.
        debugEnv = isShellGame();

        initSdks();
    }

    private void initSdks(){
        // Must run first, because the lines below read gameId, gameZipId and the app id from
        // YsdkConfig.getInstance().
        YsdkConfig.loadConfig(this);

        BaseLibrary.init(this);
        // AppEnvironment must be initialised before its getInstance setters below.
        AppEnvironment.init(this);
        AppEnvironment.getInstance().setCachePath(StringUtil.convert(getChannelId()));
        AppEnvironment.getInstance().setExpireFlag(StringUtil.convert(YsdkConfig.getInstance().gameZipId));
        // The ids the upgrade check sends: the app's as cache time, the game zip's as cache expire.
        AppEnvironment.getInstance().setCacheTime(YsdkConfig.getInstance().getQqAppIdLong());
        AppEnvironment.getInstance().setCacheExpire(NumberUtils.toLongSafe(YsdkConfig.getInstance().gameZipId));

        com.tencent.msdk.dns.c.a().a(this);

        // Created before the callbacks are registered, so onActivityCreated always has a list to
        // add to.
        activities = new ArrayList<>();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Appending keeps creation order, so the last element is the newest activity still
                // alive.
                activities.add(activity);
                if(activity instanceof MainActivity)
                    mainActivityCreated = true;
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                if(activity instanceof MainActivity)
                    mainActivityCreated = false;
            }
        });
        initLog();
        // The handlers are registered only in the main process; other processes of the app skip
        // this step.
        if (ProcessUtils.isMainProcess(this)) {
            HandlerRegistry.registerHandlers();
        }
    }

    /**
     * Returns the most recently created activity that has not been destroyed, which is not
     * necessarily the one in front. For example, after A then B are created and B is destroyed,
     * this returns A. It returns null before initSdks or when no activity is alive.
     */
    public Activity getTopActivity(){
        if(activities != null && activities.size()>0){
            return activities.get(activities.size()-1);
        }
        return null;
    }

    public ProtocolDelegate getProtocolDelegate() {
        return this;
    }

    public static QQGameApp getInstance() {
        return instance;
    }

    /**
     * A type set through setGameType wins; otherwise the resource is lowercased. For example, with
     * gameType NONE and start_type "Unity", this returns "unity".
     */
    public String getGameTypeValue() {
        if (gameType != GameType.NONE)
            return gameType.getValue();
        else
            return getString(R.string.start_type).toLowerCase();
    }

    /**
     * Reads only the resource and ignores setGameType, unlike isShellGame.
     */
    public boolean isShellApp() {
        return getString(R.string.start_type).toLowerCase().equals("shell");
    }

    /**
     * In the fallback branch the raw resource text is compared, so a start_type of "apk" makes
     * isShellGame false even though GameType.getValue("apk") gives SHELL. The same applies to the
     * checks below.
     */
    public boolean isUnityGame() {
        if (gameType != GameType.NONE)
            return gameType == GameType.UNITY;
        else
            return getGameTypeValue().equals("unity");
    }

    public boolean isCocosGame() {
        if (gameType != GameType.NONE)
            return gameType == GameType.COCOS;
        else
            return getGameTypeValue().equals("cocos");
    }

    public boolean isShellGame() {
        if (gameType != GameType.NONE)
            return gameType == GameType.SHELL;
        else
            return getGameTypeValue().equals("shell");
    }

    public boolean isH5Game() {
        if (gameType != GameType.NONE)
            return gameType == GameType.H5;
        else
            return getGameTypeValue().equals("h5");
    }

    public boolean isGameTypeNone(){
        return gameType == GameType.NONE;
    }

    public boolean isDebugEnabled() {
        return debugEnv || YsdkConfig.getInstance().isSandbox();
    }

    /**
     * Besides the flag, this switches APMidasPayAPI between "test" and "release". isDebugEnabled
     * can stay true after setDebugEnv(false) if the config is a sandbox.
     */
    public void setDebugEnv(boolean debug) {
        debugEnv = debug;
        if (debug) {
            APMidasPayAPI.setEnv("test");
        } else {
            APMidasPayAPI.setEnv("release");
        }
    }

    /**
     * Valid only after YsdkConfig.loadConfig has run in initSdks.
     */
    public String getChannelId() {
        return YsdkConfig.getInstance().gameId;
    }

    /**
     * The package name followed by a fixed suffix, for example "com.x.y:RUNTIME_GAME_PROCESS".
     */
    public String getRuntimeProcessName() {
        return getPackageName() + ":RUNTIME_GAME_PROCESS";
    }

    /**
     * Setting NONE again restores the fallback to the start_type resource.
     */
    public void setGameType(GameType gameType) {
        this.gameType = gameType;
    }

    private void initLog() {
        if (ProcessUtils.isMainProcess(this)) {

            String logDir = com.tencent.component.net.download.multiplex.download.storage.DownloadStorage.getLogDir();
            Logger2.info("QQGameApp", "logDir = " + logDir);
            // The on/off switch is applied before file logging starts, and isPrintLogRequest reads
            // that switch back.
            Logger2.setEnabled(ConfigRequester.isLogOpen());

            boolean isPrintLogRequest = Logger2.isEnabled();
            boolean logToFile = Logger2.startLoggingIn(logDir);
            Logger2.info("QQGameApp", "isPrintLogRequest = " + isPrintLogRequest);
            Logger2.info("QQGameApp", "logToFile = " + logToFile);
        }
    }

    /**
     * True when the bundled resources were copied for this package and version code, as
     * AssetsCopier records it.
     */
    public boolean isAssetsReady() {
        String copied = getSharedPreferences("AssetsCp", 0).getString("last_cp_version", "");
        // For example, for package "p" at version code 12 the stored value must be exactly "p12".
        // Any other value, or no record at all, gives false.
        return copied.equals(getPackageName() + AppEnvironment.getInstance().getVersionCode());
    }

    /**
     * Marks the start of the launch, so the timer logs how long the game takes to show.
     */
    public void onSplashStarted() {
        StageTimer.mark();
    }

    public void refreshSdkState() {
        // Uses the open id that AppConfig kept from before sign-in.
        AppEnvironment.getInstance().setSource(AppConfig.getInstance().getPreLoginOpenId());
        EmbeddedGameUpgrade.getInstance().checkUpdate();
        // After sign-in: these send the login cookie or the signed-in user's ids.
        ConfigApi.getInstance().fetchConfig();
        CareManager.getInstance().requestCheck();
        new NoticeManager().showNotices();
        LoginRet loginRet = PlatformLogin.getLoginRecord();
        // The openid goes into the second argument of UserFilter when the login platform is QQ,
        // and into the third otherwise. The other slot is null in both cases.
        boolean qq = loginRet.platform == EPlatform.ePlatform_QQ.val();
        ConfigRequester.requestConfig(new LogUploader.UserFilter(SdkUtils.getImei(),
                qq ? loginRet.open_id : null, qq ? null : loginRet.open_id));
    }

    private void installCrashHandler() {
        // Captured before being replaced, so crashes that do not match below still reach the
        // previous handler.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Matches on the text of throwable.toString(), so it depends on that class name
                // appearing in the exception's type or message.
                if(throwable.toString().contains("com.qqgame.cocos2dx.MainActivity")){
                    // kill the current process instead of passing the exception on
                    QQGameApp context = QQGameApp.getInstance();
                    ProcessUtils.killProcess(context, ProcessUtils.getCurrentProcessName(context));
                }else{
                    defaultHandler.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /**
     * Sets exiting before finishing anything. Each activity is removed through the iterator so the
     * loop can shrink the list without a ConcurrentModificationException. The later
     * onActivityDestroyed remove then finds nothing and leaves the list unchanged.
     */
    public void finishAllActivities(){
        exiting = true;
        for (Iterator<Activity> iterator = activities.iterator(); iterator.hasNext(); ) {
            Activity activity =  iterator.next();
            activity.finish();
            iterator.remove();
        }
        activities.clear();
    }

}
