/*
 * Sends requests to the game host through JniCommunicator as JSON. The specific request is
 * serialized into protocolParam and wrapped in a Request named after its protocol. That wrapper is
 * serialized again before invokeQQGame.
 */
package com.tencent.qgysdk.common;

import android.app.Activity;

import com.tencent.baselibrary.util.GsonHelper;
import com.tencent.qqgame.decompressiongame.protocol.JniCommunicator;
import com.tencent.qqgame.decompressiongame.protocol.model.Request;
import com.tencent.qqgame.sdk.model.OpenUrlRequest;
import com.tencent.qqgame.sdk.model.QQGroupRequest;

public class SdkRequestHelper {
    /**
     * Shared across calls. Each sendQQGroupRequest overwrites requestType and writes the same
     * fixed group fields.
     */
    public static QQGroupRequest groupRequest = new QQGroupRequest();

    public static void sendQQGroupRequest(int requestType) {
        groupRequest.requestType = requestType;
        groupRequest.groupId = "1";
        groupRequest.zoneId = "1";
        groupRequest.groupName = "测试工会";
        groupRequest.groupOpenid = "E934E39A88742C4189155EB54CD1D7A9";

        Request request = new Request();
        request.protocolName = "QQGroupRequest";
        request.protocolParam = GsonHelper.gson.toJson(groupRequest);
        JniCommunicator.invokeQQGame(GsonHelper.gson.toJson(request));
    }

    public static void openMergeDetailUrl(Activity activity) {
        OpenUrlRequest request = new OpenUrlRequest();
        String url = "https://ag.qq.com/community/mergeDetailInGame?gameId=com.tencent.tmgp.match.guangdmj&tabName=%E7%A4%BC%E5%8C%85&ch=999350&pkgCh=10023819";
        request.url = url;
        // The target url and the UNITY game type are constants, so every call sends the same
        // request.
        request.gameType = "UNITY";

        Request openUrlRequest = new Request();
        openUrlRequest.protocolName = "OpenUrlRequest";
        openUrlRequest.protocolParam = GsonHelper.gson.toJson(request);
        JniCommunicator.invokeQQGame(GsonHelper.gson.toJson(openUrlRequest));
    }
}
