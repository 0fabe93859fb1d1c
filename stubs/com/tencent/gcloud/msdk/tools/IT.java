// Stand-in for the GCloud MSDK internal tools (config, plugin callbacks, reporting).
package com.tencent.gcloud.msdk.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.api.MSDKRet;
import com.tencent.gcloud.msdk.core.MSDKInnerCallback;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plain helpers. Config values are Java system properties named by the key (a test sets them with
 * System.setProperty and clears them after); an unset or unparsable value gives the default.
 * onPluginRetCallback keeps every callback in {@link #PLUGIN_RETS}, in call order.
 */
public class IT {

    /** One kept plugin callback. */
    public static class PluginRet {
        public final int observerID;
        public final MSDKRet ret;
        public final String seqID;

        PluginRet(int observerID, MSDKRet ret, String seqID) {
            this.observerID = observerID;
            this.ret = ret;
            this.seqID = seqID;
        }
    }

    /** Every callback received by onPluginRetCallback; a test reads and clears it. */
    public static final List<PluginRet> PLUGIN_RETS = new CopyOnWriteArrayList<>();

    public static void onPluginRetCallback(int observerID, MSDKRet ret, String seqID) {
        PLUGIN_RETS.add(new PluginRet(observerID, ret, seqID));
        MSDKLog.d("[ " + seqID + " ] plugin callback, observer " + observerID);
    }

    public static String getConfig(String key, String def) {
        String value = System.getProperty(key);
        return value == null ? def : value;
    }

    public static boolean getConfig(String key, boolean def) {
        String value = System.getProperty(key);
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return def;
    }

    public static long getConfig(String key, long def) {
        String value = System.getProperty(key);
        if (value == null) {
            return def;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The debug switch of a module: the boolean config NAME_DEBUG, e.g. XG_DEBUG. */
    public static boolean getDebugConfig(String name, boolean def) {
        return getConfig(name + "_DEBUG", def);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** The int under key in a JSON object text, or 0 when the text or the key is missing. */
    public static int getJsonInt(String json, String key) {
        if (isEmpty(json)) {
            return 0;
        }
        try {
            return new JSONObject(json).optInt(key, 0);
        } catch (Exception e) {
            MSDKLog.e("getJsonInt: " + e.getMessage());
            return 0;
        }
    }

    /** A new unique sequence ID. */
    public static String createSequenceId() {
        return UUID.randomUUID().toString();
    }

    /** Reporting is only logged. */
    public static void reportLog(String type, String seqID, String json) {
        MSDKLog.d("[ " + seqID + " ] report " + type + " : " + json);
    }

    /** Reporting is only logged. */
    public static void reportPlugin(String version, String name, String pluginVersion,
            String extra1, String extra2) {
        MSDKLog.d("report plugin " + name + " " + pluginVersion + " (MSDK " + version + ")");
    }

    /**
     * Looks up a bitmap by name, first as a file path, then among the current activity's assets,
     * and calls onNotify at once with {name: bitmap}, or with an empty map when none is found.
     */
    public static void queryBitmap(MSDKInnerCallback<HashMap<String, Bitmap>> callback, String name) {
        HashMap<String, Bitmap> found = new HashMap<>();
        Bitmap bitmap = decode(name);
        if (bitmap != null) {
            found.put(name, bitmap);
        }
        callback.onNotify(found);
    }

    private static Bitmap decode(String name) {
        if (isEmpty(name)) {
            return null;
        }
        if (new File(name).isFile()) {
            return BitmapFactory.decodeFile(name);
        }
        if (MSDKPlatform.getActivity() == null) {
            return null;
        }
        try (InputStream in = MSDKPlatform.getActivity().getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            MSDKLog.e("queryBitmap: " + e.getMessage());
            return null;
        }
    }

    /** Reads the application's manifest meta-data. */
    public static class Meta {

        private Meta() {
        }

        /** The meta-data value under name as text, or def when missing. */
        public static String readFromAppLN(Context context, String name, String def) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Object value = info.metaData == null ? null : info.metaData.get(name);
                return value == null ? def : String.valueOf(value);
            } catch (Exception e) {
                MSDKLog.e("readFromAppLN: " + e.getMessage());
                return def;
            }
        }
    }
}
