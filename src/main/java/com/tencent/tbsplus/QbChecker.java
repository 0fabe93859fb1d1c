/*
 * Finds out whether the browser package is installed by asking PackageManager for its package
 * info, and opens URLs in it with a VIEW intent bound to that package. launch calls getStatus
 * first, so when the package is missing it returns false without starting anything.
 */
package com.tencent.tbsplus;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 检查 QQ 浏览器是否已安装，并用它打开页面
 */
class QbChecker {
    private static final String QB_PACKAGE = "com.tencent.mtt";

    /**
     * state 为 2 表示浏览器已安装
     */
    static InfoHolder getStatus(Context context) {
        InfoHolder holder = new InfoHolder();
        try {
            // Throws NameNotFoundException when the package is absent, which the catch below turns
            // into state 0.
            context.getPackageManager().getPackageInfo(QB_PACKAGE, 0);
            holder.state = 2;
        } catch (PackageManager.NameNotFoundException e) {
            holder.state = 0;
        }
        return holder;
    }

    static boolean launch(Context context, String url, String from) {
        if(getStatus(context).state != 2) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(QB_PACKAGE);
            // NEW_TASK allows starting the activity from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger2.logError("tbsplus-QbChecker-launch", "error:", e);
            return false;
        }
    }
}
