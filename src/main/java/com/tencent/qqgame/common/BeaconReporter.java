/*
 * Forwards one named event with its success flag and custom key-value data to the Beacon
 * UserAction API, and turns any thrown exception into a false result.
 */
package com.tencent.qqgame.common;

import com.tencent.beacon.event.UserAction;

import java.util.Map;

/**
 * 封装上报到Beacon的接口
 */

public class BeaconReporter {

    /**
     * 自动写入Beacon的融合提供的基本信息
     *
     * @return 上报是否成功，异常时为false
     */
    public static boolean reportAction(String eventAction, boolean isSucceed, Map<String, String> userDefineData) {
        boolean ret = false;
        try {
            ret = UserAction.onUserAction(eventAction, isSucceed, -1, -1, userDefineData, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
