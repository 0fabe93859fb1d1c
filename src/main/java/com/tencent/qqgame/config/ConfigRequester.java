/*
 * Fetches a log configuration from the server at most once per process. When the version it
 * returns differs from the one stored in SharedPreferences, it saves the log switch and uploads
 * logs on a background task. The stored version moves forward only after an upload succeeds or
 * once three failures are already recorded, so a failed upload is tried again on a later launch
 * that receives the same version. All persisted values are strings in the "QG_APP_CONFIG"
 * preferences file, which isLogOpen also reads.
 */
package com.tencent.qqgame.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonSyntaxException;
import com.tencent.baselibrary.log.LogUploader;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.baselibrary.util.GsonHelper;
import com.tencent.baselibrary.util.TaskRunner;
import com.tencent.component.AppEnvironment;
import com.tencent.qqgame.common.net.NetCallBack;
import com.tencent.qqgame.common.net.endpoints.ServerEndpoints;
import com.tencent.qqgame.common.net.http.NetworkManager;
import com.tencent.qqgame.config.request.ConfigRequest;
import com.tencent.qqgame.config.request.LogConfig;

/**
 * Description: 向配置中心请求日志配置
 */

public class ConfigRequester {
    private static String TAG = "ConfigRequester";

    /**
     * Process-wide guard that is set before the request is queued, so later calls return at once
     * even if this request fails.
     */
    private static boolean requested = false;

    /**
     * 获取并更新日志配置
     */
    public static void requestConfig(final LogUploader.UserFilter filter) {
        if (!requested) {
            requested = true;
            ConfigRequest logConfigRequest = new ConfigRequest(new NetCallBack() {
                @Override
                public void onResponseSuccess(Object response, boolean cached) {
                    // Casts the response to String, so the request must deliver text.
                    handleLogConfig((String) response, cached);
                }

                @Override
                public void onResponseFailed(int errorType, String reason) {
                    Logger2.warn(TAG, "getLogConfigFailed:" + errorType + " " + reason);
                }

                public void handleLogConfig(String logConfigResponse, boolean cached) {
                    if (logConfigResponse != null) {
                        LogConfig logConfig = null;
                        try {
                            // A malformed body is logged and leaves logConfig null, which skips
                            // every later step.
                            logConfig = GsonHelper.gson.fromJson(logConfigResponse, LogConfig.class);
                            Logger2.info(TAG, "logConfigResponse : " + logConfig);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (logConfig != null) {
                            final String versionOfLogConfig = String.valueOf(logConfig.version);
                            // 检查配置是否需要更新
                            String preVersion = getSetting("SP_KEY_LOG_CONFIG_VERSION", "0");
                            // A version equal to the last handled one changes nothing: neither the
                            // switch nor an upload. Example: stored "0" against server version 5,
                            // read as "5", differs and goes on.
                            if (preVersion.equals(versionOfLogConfig)) {
                                Logger2.info(TAG, "equals preLogConfig just ignore!");
                                return;
                            }
                            // The switch is saved before the upload, so isLogOpen reflects the new
                            // config even if the upload later fails.
                            saveSetting("SP_KEY_LOG_CONFIG_OPENLOG", String.valueOf(logConfig.enabled));
                            Logger2.info(TAG, "LogExtracter.updateConfig");
                            final LogConfig uploadConfig = logConfig;
                            TaskRunner.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    LogUploader.setCookie(AppEnvironment.getInstance().getCachePath());
                                    boolean ret = LogUploader.uploadLogs(uploadConfig, filter, ServerEndpoints.getUserLogUrl());
                                    if (!ret) {
                                        // The retry counter is a string of "0" characters whose
                                        // length counts failures. Example: "" becomes "0", then
                                        // "00", then "000"; the next failure finds length 3, gives
                                        // up and marks the version as handled.
                                        String tryCount = getSetting("SP_KEY_LOG_CONFIG_TRY_COUNT", "");
                                        if (tryCount.length() < 3) {
                                            ret = false;
                                            saveSetting("SP_KEY_LOG_CONFIG_TRY_COUNT", tryCount + "0");
                                        } else {
                                            Logger2.info(TAG, "retry 3 times , give up!");
                                            ret = true;
                                        }
                                    }
                                    if (ret) {
                                        // Storing the version makes later responses with that
                                        // version be ignored; clearing the counter restarts the
                                        // count for the next version.
                                        saveSetting("SP_KEY_LOG_CONFIG_VERSION", versionOfLogConfig);
                                        saveSetting("SP_KEY_LOG_CONFIG_TRY_COUNT", "");//清空计数
                                    }
                                    Logger2.info(TAG, "updateConfig ret : " + ret);
                                }
                            });
                        }
                    }
                }
            });
            NetworkManager.getInstance().addRequest(logConfigRequest);
        }
    }

    private static void saveSetting(String key, String value) {
        // commit writes synchronously and returns only after the write finishes.
        SharedPreferences sharedPreferences = AppEnvironment.getContext().getSharedPreferences("QG_APP_CONFIG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    private static String getSetting(String key, String defaultValue) {
        SharedPreferences sharedPreferences = AppEnvironment.getContext().getSharedPreferences("QG_APP_CONFIG", Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }


    /**
     * 判断日志开关
     *
     * @return true 为打开日志 false 为不打开
     */
    public static boolean isLogOpen() {
        // A missing key defaults to "true", so logging stays on until a config stores another
        // value; only the exact text "true" counts as on.
        String logSwitch = getSetting("SP_KEY_LOG_CONFIG_OPENLOG", "true");
        return logSwitch.equals("true");
    }
}
