/*
 * Checks for an upgrade by sending two AppUpgradeRequests at once: one is given the environment's
 * cached version and expiry values, the other is not. Both answers pass through onCheckResponse,
 * which parses the first MsgBody entry, turns an accepted result into an AppVersionInfo for
 * UpgradeManager, and asks the registered UpdateTipsCallback to start updating. upgradeInfo is
 * shared state: once it is set, later answers and further checkUpdate calls are ignored.
 * setTipsCallback and the answers can arrive in either order, since both paths call
 * startUpdateIfNeeded.
 */
package com.tencent.qqgame.common.upgrade2;

import android.text.TextUtils;

import NewProtocol.TelreZo.AppVersionInfo;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.component.AppEnvironment;
import com.tencent.qqgame.common.BeaconReporter;
import com.tencent.qqgame.common.net.NetCallBack;
import com.tencent.qqgame.common.net.bean.UpgradeInfo;
import com.tencent.qqgame.common.net.endpoints.remote.service.request.AppUpgradeRequest;
import com.tencent.qqgame.common.net.http.NetworkManager;
import com.tencent.qqgame.common.upgrade.UpdateTipsCallback;
import com.tencent.qqgame.common.upgrade.UpgradeManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmbeddedGameUpgrade {

    private static EmbeddedGameUpgrade instance = new EmbeddedGameUpgrade();

    public static final String appKey = AppEnvironment.getInstance().getPackageName();

    private final boolean enabled = false;

    private UpdateTipsCallback tipsCallback;

    private UpgradeInfo upgradeInfo;

    /**
     * Holds the first parsed answer, which lets a second answer without a url still be accepted.
     */
    private UpgradeInfo defaultUpgradeInfo;

    private EmbeddedGameUpgrade() {

    }

    public static EmbeddedGameUpgrade getInstance() {
        return instance;
    }

    private void onCheckResponse(Object response, boolean fromCache) {
        Logger2.info("EmbeddedGameUpgradeRequest",
                "checkUpdate  onResponseSuccess  " + response);
        // A null response is ignored and changes no state.
        if (response != null) {
            if (upgradeInfo == null) {
                try {
                    JSONObject msg = new JSONObject(response.toString());
                    JSONArray jsonArray = msg.optJSONArray("MsgBody");
                    JSONObject data = jsonArray.optJSONObject(0);
                    UpgradeInfo tmpUpgradeInfo = new UpgradeInfo(data);
                    Logger2.info("EmbeddedGameUpgradeRequest",
                            "upgradeInfo  " + tmpUpgradeInfo);
                    // Consider two answers. If the first has no url, it only becomes
                    // defaultUpgradeInfo and nothing is reported. If the second also lacks a url,
                    // it is stored anyway; that blocks any further answers but starts no update,
                    // because reportUpgradeInfo and startUpdateIfNeeded both need a url. An answer
                    // with a url is stored at once.
                    if (TextUtils.isEmpty(tmpUpgradeInfo.url)) {
                        if (defaultUpgradeInfo != null) {
                            upgradeInfo = tmpUpgradeInfo;
                        }
                    } else {
                        upgradeInfo = tmpUpgradeInfo;
                    }

                    if (defaultUpgradeInfo == null) {
                        defaultUpgradeInfo = tmpUpgradeInfo;
                    }
                } catch (Exception e) {
                    // A body that is not JSON, or has no MsgBody array, ends here and leaves all
                    // fields unchanged.
                    e.printStackTrace();
                    return;
                }
            } else {
                return; // an earlier answer has already brought the offer
            }

            // createFallbackInfo returns null, so upgradeInfo may still be null below; both of the
            // following calls return early in that case.
            if (upgradeInfo == null) {
                upgradeInfo = createFallbackInfo();
            }

            reportUpgradeInfo(upgradeInfo);

            startUpdateIfNeeded();
        }
    }

    /**
     * Sends requests only while no answer is stored, so calling it again while requests are
     * pending sends another pair.
     */
    public void checkUpdate() {
        if (upgradeInfo == null) {
            Logger2.info("EmbeddedGameUpgradeRequest", "checkUpdate " + AppEnvironment.getInstance().getSource());
            NetCallBack apkCallBack = new NetCallBack() {

                @Override
                public void onResponseSuccess(Object response, boolean fromCache) {
                    onCheckResponse(response, fromCache);
                    // The success flag reflects the network result, not whether the body was
                    // accepted.
                    BeaconReporter.reportAction("APK_UPDATE", true, null);
                }

                @Override
                public void onResponseFailed(int errorCode, String errorMsg) {
                    Logger2.info("EmbeddedGameUpgradeRequest",
                            "checkUpdate  onResponseFailed " + errorMsg);
                    BeaconReporter.reportAction("APK_UPDATE", false, null);
                }
            };

            NetCallBack zipCallBack = new NetCallBack() {

                @Override
                public void onResponseSuccess(Object response, boolean fromCache) {
                    onCheckResponse(response, fromCache);
                    BeaconReporter.reportAction("ZIP_UPDATE", true, null);
                }

                @Override
                public void onResponseFailed(int errorCode, String errorMsg) {
                    Logger2.info("EmbeddedGameUpgradeRequest",
                            "checkUpdate  onResponseFailed " + errorMsg);
                    BeaconReporter.reportAction("ZIP_UPDATE", false, null);
                }
            };

            AppUpgradeRequest upgradeZipRequest = new AppUpgradeRequest(
                    zipCallBack, AppEnvironment.getInstance()
                            .getCacheVersionCached(), AppEnvironment.getInstance()
                            .getCacheExpire());
            NetworkManager.getInstance().addRequest(upgradeZipRequest);


            AppUpgradeRequest upgradeRequest = new AppUpgradeRequest(apkCallBack);
            NetworkManager.getInstance().addRequest(upgradeRequest);
        }
    }

    private UpgradeInfo createFallbackInfo() {
        return null;
    }

    /**
     * Answers without a url are not reported. packageFlag 0 marks the update as forced, and
     * upgradeType 1 maps to versionCode 3, while any other value maps to 2.
     */
    private void reportUpgradeInfo(UpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            return;
        }

        if (TextUtils.isEmpty(upgradeInfo.url)) {
            return;
        }

        AppVersionInfo appVersionInfo = new AppVersionInfo();
        appVersionInfo.forced = upgradeInfo.packageFlag == 0;
        appVersionInfo.versionName = upgradeInfo.url;
        appVersionInfo.fileSize = upgradeInfo.packageSize;
        appVersionInfo.md5 = upgradeInfo.upgradeInfo;
        appVersionInfo.downloadUrl = upgradeInfo.md5;
        appVersionInfo.description = upgradeInfo.destVersion + "";
        if (1 == upgradeInfo.upgradeType) {
            appVersionInfo.versionCode = 3;
        } else {
            appVersionInfo.versionCode = 2;
        }
        UpgradeManager.getInstance().setUpgradeRsp(appVersionInfo);
    }

    /**
     * If an answer is already stored, the update can start right at registration.
     */
    public void setTipsCallback(UpdateTipsCallback callback) {
        this.tipsCallback = callback;

        if (this.upgradeInfo != null) {
            startUpdateIfNeeded();
        }
    }

    public void dismissTips() {
        if (tipsCallback != null) {
            tipsCallback.closeTips();
        }
    }

    /**
     * All three conditions are needed: a stored answer, a non-empty url and a registered callback.
     */
    public void startUpdateIfNeeded() {
        if (upgradeInfo != null && !TextUtils.isEmpty(upgradeInfo.url)
                && tipsCallback != null) {
            tipsCallback.startUpdate();
        }
    }
}
