/*
 * Holds one process-wide set of app and game settings, read once from the assets file
 * ysdkconf.ini, plus a fixed table of string triples keyed by package name. loadConfig must run
 * first with a non-null Context; until then the public fields keep their defaults: "0" for the
 * numeric ids, empty strings and landscape true. loadConfig also sets the sandbox flag from the
 * package name and fills the table that getAppInfo searches with the running application's package
 * name. The public fields are plain mutable state shared by every caller of getInstance.
 */
package com.tencent.qqgame.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tencent.baselibrary.util.NumberUtils;
import com.tencent.qgysdk.common.StringTriple;
import com.tencent.qqgame.QQGameApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * YSDK相关配置信息单例类，主要负责从Properties文件获取的AppID和offerid
 */

public class YsdkConfig {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static YsdkConfig instance = new YsdkConfig();
    /**
     * Keyed by package name; each value's first element repeats its key.
     */
    private Map<String, StringTriple> appInfos;
    /**
     * Caches the first successful getAppInfo lookup; later calls return it without checking the
     * package again.
     */
    private StringTriple currentAppInfo;

    /**
     * Wechat APP ID
     */
    public String wxAppId = "";
    /**
     * QQ APP ID
     */
    public String qqAppId = "0";
    /**
     * 米大师Offer ID
     */
    public String offerId = "";
    /**
     * 配置文件是否已读取过
     */
    private boolean initialized = false;

    /**
     * 游戏ID
     */
    public String gameId = "0";
    /**
     * 游戏压缩包ID
     */
    public String gameZipId = "0";
    /**
     * 游戏入口地址
     */
    public String gamePageUrl = "";
    /**
     * 游戏压缩包下载地址
     */
    public String gameDownloadUrl = "";
    /**
     * 游戏是否处于横屏模式
     */
    public boolean landscape = true;

    /**
     * Null until loadConfig runs; isSandbox reads null as true.
     */
    private Boolean sandbox;

    private YsdkConfig() {}

    /**
     * Exact string comparison on gameId; with the default "0", which holds until loadConfig reads
     * GAME_ID, this is false.
     */
    public boolean isGame8000622() {
        return "8000622".equals(gameId);
    }

    public boolean isGame8000619() {
        return "8000619".equals(gameId);
    }

    public static YsdkConfig getInstance() {
        return instance;
    }


    /**
     * 从assets加载配置文件ysdkconf.ini，只读取一次
     */
    public static void loadConfig(Context context) {
        if (context == null) {
            return;
        }

        // The flag is set before the file is read, so a failed read is not retried by later calls
        // and the fields keep their defaults.
        if (instance.initialized) {
            return;
        }
        instance.initialized = true;

        //assets是安卓中存放资源的目录，打包到apk后也可以读出来
        try (InputStream inputStream = context.getAssets().open("ysdkconf.ini")) {
            Properties p = new Properties();
            p.load(inputStream);
            // Each key is applied only when present, so a missing key leaves that field's default
            // in place.
            if(p.containsKey("QQ_APP_ID")){
                instance.qqAppId  = p.getProperty("QQ_APP_ID") ;
            }
            if(p.containsKey("WX_APP_ID")){
                instance.wxAppId = p.getProperty("WX_APP_ID");
            }
            if(p.containsKey("OFFER_ID_MSDK")) {
                instance.offerId = p.getProperty("OFFER_ID_MSDK");
            }
            if (p.containsKey("GAME_ZIP_ID")) {
                instance.gameZipId = p.getProperty("GAME_ZIP_ID");
            }
            if (p.containsKey("GAME_LAND_ORIENTATION")) {
                // Only the exact text "true" selects landscape; any other value, such as TRUE,
                // gives false.
                instance.landscape = p.getProperty("GAME_LAND_ORIENTATION").equals("true");
            }
            if (p.containsKey("GAME_ID")) {
                instance.gameId = p.getProperty("GAME_ID");
            }
            if (p.containsKey("gamePageUrl")) {
                instance.gamePageUrl = p.getProperty("gamePageUrl");
            }
            if (p.containsKey("gameDownloadUrl")) {
                instance.gameDownloadUrl = p.getProperty("gameDownloadUrl");
            }
        } catch (IOException e) {
            // Only IOException is caught here; the sandbox and table setup below still run after a
            // failed read.
            e.printStackTrace();
        }
        String packageName = context.getPackageName();

        // Decided once; the four listed package names get sandbox false, and every other package
        // name gets true.
        if(instance.sandbox == null) {
            String names[] = new String[] {
                    "com.tencent.tmgp.qqsxmj",
                    "com.tencent.tmgp.qqshxmj",
                    "com.tencent.tmgp.qqdbmj",
                    "com.tencent.tmgp.qqhebmj" };
            for ( String name : names) {
                if(name.equals(packageName)) {
                    instance.sandbox = false;
                    break;
                }
            }
            if(instance.sandbox == null) {
                instance.sandbox = true;
            }
        }
        // Puts the entries under their package names; running it again, as getAppInfo may,
        // replaces equal keys instead of adding them.
        initAppInfos();
    }

    /**
     * 在游戏入口地址上添加或去掉调试模式参数
     */
    public void setDebugMode(boolean debug) {
        if(instance.gamePageUrl == null){
            return;
        }
        // Both branches check whether the URL ends with "?mode=debug", so repeated calls with the
        // same flag do not stack the suffix; replaceAll removes every occurrence. Example:
        // "a/index.html" becomes "a/index.html?mode=debug" and then back again.
        if(debug ) {
            if(!instance.gamePageUrl.endsWith("?mode=debug")){
                instance.gamePageUrl += "?mode=debug";
            }
        } else {
            if (instance.gamePageUrl.endsWith("?mode=debug")) {
                instance.gamePageUrl = instance.gamePageUrl.replaceAll("\\?mode=debug", "");
            }
        }
    }

    public boolean isSandbox() {
        // Falls back to true while loadConfig has not yet set the flag.
        return sandbox != null ? sandbox : true;
    }

    public StringTriple getAppInfo() {
        if (currentAppInfo != null) {
            return currentAppInfo;
        }
        // Fills the table on demand if loadConfig has not run, so lookups also work before the
        // config is loaded.
        if (instance.appInfos == null) {
            initAppInfos();
        }
        if (instance.appInfos == null) {
            return null;
        }
        // Uses the running application's package name from QQGameApp. A package missing from the
        // table gives null and caches nothing, so the next call looks it up again.
        ApplicationInfo appInfo = QQGameApp.getInstance().getApplicationInfo();
        if (appInfo != null) {
            String packageName = appInfo.packageName;
            if (instance.appInfos.containsKey(packageName)) {
                currentAppInfo = instance.appInfos.get(packageName);
                return currentAppInfo;
            }
        }
        return null;
    }

    public long getQqAppIdLong() {
        return NumberUtils.toLongSafe(qqAppId);
    }


    /**
     * Creates the map only if it is absent, then puts one triple per package name: first is the
     * package, and second and third are the key and secret strings stored with it. put replaces
     * any entry with the same package name, so repeated calls keep one entry per package.
     */
    private static void initAppInfos() {
        if(instance.appInfos == null)
        instance.appInfos = new HashMap<>();

        StringTriple obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqhnmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqhenmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.ghgamejdscmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);


        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqjxmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqgdmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqfjmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqshmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqahmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqdbmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqgxmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqhebmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqjzmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqnmmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqgzmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqynmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqcqmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqsdmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqgzmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqsxmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.tmgp.qqshxmj";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.pdk";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);

        obj = new StringTriple();
        obj.first = "com.tencent.gnyx.jiaqi";
        obj.second = "YOUR_APP_KEY";
        obj.third = "YOUR_APP_SECRET";
        instance.appInfos.put(obj.first, obj);
    }

}
