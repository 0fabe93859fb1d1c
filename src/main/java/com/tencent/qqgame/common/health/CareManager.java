/*
 * Polls a growth-care server for play-time limits and, for reply codes 3 and 4, opens
 * GrowthCareActivity with a notice. requestCheck sends a CareRequest; a successful JSON reply is
 * parsed into HealthCareResponse, a notice is built and shown, and the next requestCheck is posted
 * on the main handler after a delay the server supplies. The shared checkCount caps this chain:
 * each successful reply increments it, and once it reaches 3 requestCheck sends nothing more. A
 * failed request is only logged and schedules no further check.
 */
package com.tencent.qqgame.common.health;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.baselibrary.util.GsonHelper;
import com.tencent.baselibrary.util.HandlerUtils;
import com.tencent.component.AppEnvironment;
import com.tencent.qqgame.common.net.NetCallBack;
import com.tencent.qqgame.common.net.http.NetworkManager;
import com.tencent.qqgame.sdk.model.IProtocol;

public class CareManager {

    private static CareManager instance = new CareManager();

    /**
     * Counts successful replies, not requests sent.
     */
    private int checkCount = 0;

    public static CareManager getInstance() {
        return instance;
    }

    private CareManager() {
    }

    public void requestCheck() {
        // Calls made after the third successful reply do nothing, including the ones earlier
        // replies posted.
        if (checkCount < 3) {
            CareRequest growthCareRequest = new CareRequest(
                    new NetCallBack() {

                        @Override
                        public void onResponseSuccess(Object response, boolean fromCache) {
                            checkCount++;
                            try {
                                // A malformed body throws JsonSyntaxException, which is caught
                                // below, so no further check is scheduled after it.
                                HealthCareResponse careRsp = GsonHelper.gson.fromJson(response.toString(),
                                        HealthCareResponse.class);
                                Logger2.info("CareManager",
                                        "HealthCareResponse.svrtime  "
                                                + careRsp.svrtime);
                                if (careRsp != null) {
                                    String msg = "";
                                    int ret = careRsp.ret;
                                    boolean exit = false;
                                    // For codes 3 and 4, any server text is placed on its own line
                                    // ahead of the fixed notice.
                                    if (ret == 3 || ret == 4) {
                                        if (!TextUtils.isEmpty(careRsp.msg)) {
                                            msg = careRsp.msg + "\n";
                                        }
                                    }
                                    // Code 3 sets exit, so closing the dialog also ends the app.
                                    if (ret == 3) {
                                        msg += "现在时间段，您被禁止使用。";
                                        exit = true;
                                    } else if (ret == 4) {
                                        long punishtime = careRsp.punishtime;
                                        // Under 60 the value is shown with the seconds suffix,
                                        // otherwise in whole minutes: 45 stays 45 seconds, and 150
                                        // becomes 2 minutes by integer division.
                                        if (punishtime < 60) {
                                            msg += punishtime + "秒";
                                        } else {
                                            msg += punishtime / 60 + "分钟";
                                        }
                                        msg += "后您将被禁止使用。";
                                    }

                                    if (ret == 3 || ret == 4) {
                                        showMessage("温馨提示", msg, exit);
                                    }

                                    // punishtime doubles as the delay in seconds before the next
                                    // check. A non-positive value falls back to 3600, except for
                                    // code 3, which keeps it, so a code-3 reply with punishtime 0
                                    // reschedules at once.
                                    long nextCheckTime = careRsp.punishtime;
                                    if (nextCheckTime <= 0 && ret != 3) {
                                        nextCheckTime = 60 * 60;
                                    }

                                    HandlerUtils.getMainHandler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            requestCheck();
                                        }
                                    }, nextCheckTime * 1000);
                                    Logger2.info("CareManager",
                                            "GrowthCareRequest"
                                                    + " nextCheckTime second = "
                                                    + nextCheckTime);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponseFailed(int errorCode, String errorMsg) {
                            Logger2.info("CareManager",
                                    "GrowthCareRequest onResponseFailed  "
                                            + errorMsg);
                        }
                    });
            NetworkManager.getInstance().addRequest(growthCareRequest);
        }
    }

    /**
     * Starts GrowthCareActivity from the application context, so FLAG_ACTIVITY_NEW_TASK is
     * required. The extra keys must match those read in GrowthCareActivity.onCreate.
     */
    private void showMessage(String title, String msgBody, boolean exit) {
        Context context = AppEnvironment.getContext();
        Intent intent = new Intent(context, GrowthCareActivity.class);
        intent.putExtra("IEX_TITLE", title);
        intent.putExtra("IEX_MSG", msgBody);
        intent.putExtra("IEX_EXIT", exit);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        Logger2.info("CareManager", "showMsg " + title + " " + msgBody + "  exit " + exit);
    }

    /**
     * Gson fills this from the reply. Only ret, msg, punishtime and svrtime are used here, and the
     * IProtocol bundle methods are empty.
     */
    class HealthCareResponse implements IProtocol {

        public int ret;

        public String msg;

        public String resultstr;

        public int result;

        // 若ret==4（表示什么时候后会被禁止时间，单位：秒）
        public long punishtime;

        // 当前服务器时间
        public long svrtime;

        @Override
        public void serialize(Bundle bundle) {
        }

        @Override
        public void unserialize(Bundle bundle) {
        }
    }
}
