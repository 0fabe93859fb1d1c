/*
 * Keeps the assets "resources" folder copied into the app's assets directory, and redoes the copy
 * only when the package name plus version code differs from the value saved after the last copy.
 * getResourcesPath gives the folder the copy lands in. copyAssetsIfChanged checks the saved value,
 * deletes the old folder, copies, and then records the new value, in that order.
 */
package com.tencent.qqgame.decompressiongame.unity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.baselibrary.util.AssetUtils;
import com.tencent.component.net.download.multiplex.download.util.FileUtil;

import java.io.File;

public class AssetsCopier {

    /**
     * Blocks reentry: synchronized is reentrant, so a nested call on the same thread gets past the
     * lock but returns here.
     */
    private static boolean copying = false;

    /**
     * @return 得到储存资源文件夹的路径
     */
    public static String getResourcesPath(Context context) {
        return AssetUtils.getAssetsDir(context) + "resources" + "/";
    }

    /**
     * 当应用版本与上次拷贝时的版本不同时，将assets内的resources拷贝到外部储存中
     */
    public static synchronized void copyAssetsIfChanged(Context context) {

        if (copying) return;
        copying = true;

        SharedPreferences sp = context.getSharedPreferences("AssetsCp", 0);
        // Empty on first run, and the computed key is never empty, so the first call always
        // copies.
        String lastCpVersion = sp.getString("last_cp_version", "");

        String curCpVersion;

        try {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            int ver = packageInfo.versionCode;
            // Example: package com.example at version 12 gives com.example12, and any version
            // change yields a new key that forces a recopy.
            curCpVersion = packageName + ver;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A failed lookup still yields a fixed key, so the copy runs once and is then skipped
            // while the lookup keeps failing.
            curCpVersion = "-1";
        }

        Logger2.info("AssetsCp", "lastCpVersion = " + lastCpVersion + "  curCpVersion = " + curCpVersion);
        if (!curCpVersion.equals(lastCpVersion)) {
            Logger2.info("AssetsCp", "Coping Assets Resources!!!!!!!!");
            String rootPath = AssetUtils.getAssetsDir(context);

            // 拷贝前首先要将资源文件夹清除
            FileUtil.delete(new File(rootPath, "resources"));

            AssetUtils.copyAssets(context, "resources");

            // Saved only after the copy returns, so a run that stops partway has not recorded the
            // key and copies again on the next call.
            sp.edit().putString("last_cp_version", curCpVersion).commit();
        }


        copying = false;
    }

}
