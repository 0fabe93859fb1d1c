/*
 * Routes group-chat requests from the game to the matching platform call and sends the result back
 * to the request that asked for it. handle accepts only WXGroupRequest. requestType picks the
 * action: query, create or join. Each action makes its platform call and then hands a listener to
 * the shared GroupCallbackDispatcher singleton. When that listener is called back, it builds a
 * WXGroupResponse from the GroupRet and sends it through HSDKTool, paired with the original
 * request. Callbacks from any platform other than Weixin produce no response at all.
 */
package com.tencent.qqgame.decompressiongame.bridge;

import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.qgysdk.common.GroupCallbackDispatcher;
import com.tencent.qgysdk.common.SdkUtils;
import com.tencent.qgysdk.common.listeners.CreateWXGroupListener;
import com.tencent.qgysdk.common.listeners.JoinWXGroupListener;
import com.tencent.qgysdk.common.listeners.QueryGroupInfoListener;
import com.tencent.qqgame.decompressiongame.protocol.HSDKTool;
import com.tencent.qqgame.decompressiongame.protocol.RequestHandler;
import com.tencent.qqgame.decompressiongame.protocol.model.RequestModel;
import com.tencent.qqgame.sdk.model.WXGroupRequest;
import com.tencent.qqgame.sdk.model.WXGroupResponse;

import java.util.ArrayList;
import java.util.List;

public class WXGroupHandler extends RequestHandler {
    protected static final String LOG_TAG = WXGroupHandler.class.getName();

    /**
     * Builds a new list on each call, holding only WXGroupRequest, so this handler is offered that
     * one request class.
     */
    @Override
    public List<Class> getSupportedTypes() {
        List<Class> types = new ArrayList<>();
        types.add(WXGroupRequest.class);
        return types;
    }

    @Override
    public void handle(RequestModel request) {
        // The instanceof test also rejects null. Any other request type is dropped with no log and
        // no response.
        if (request != null && request instanceof WXGroupRequest) {
            handleRequest((WXGroupRequest) request);
        }
    }

    private static void handleRequest(final WXGroupRequest request) {
        Logger2.debug(LOG_TAG, "enter onWXGroupRequest");
        if (request == null) {
            Logger2.debug(LOG_TAG, "onWXGroupRequest param is null");
            return;
        }
        // 0: 查询群信息, 1: 建群, 2: 加群
        switch(request.requestType){
            case 0:
                queryGroup(request, request.groupId, request.openIdList);
                break;
            case 1:
                createGroup(request, request.groupId, request.chatRoomName, request.chatRoomNickName);
                break;
            case 2:
                joinGroup(request, request.groupId, request.chatRoomNickName);
                break;
            // For an unknown requestType only a log line is written, and no response is sent, so
            // the caller never hears back.
            default:
                Logger2.debug(LOG_TAG, "requestType is wrong:" + request.requestType);
                break;
        }
    }

    private static void  queryGroup(final WXGroupRequest request, String groupId, String openIdList){
        Logger2.debug(LOG_TAG, "enter queryGroup");
        // groupId and openIdList are passed to the platform exactly as they arrived in the
        // request.
        WGPlatform.WGQueryWXGroupInfo(groupId, openIdList);
        GroupCallbackDispatcher.getInstance().setQueryGroupInfoListener(new QueryGroupInfoListener() {
            @Override
            public void OnQueryGroupInfoNotify(GroupRet ret) {
                Logger2.debug(LOG_TAG, "enter OnQueryGroupInfoNotify" + ret.platform);
                // A result whose platform value is not Weixin is ignored, and the request gets no
                // answer from this listener.
                if (EPlatform.ePlatform_Weixin.val() == ret.platform) {
                    WXGroupResponse response = SdkUtils.buildWXGroupResponse(ret);
                    // A flag of 0 means success: resultCode becomes 0 and the fixed success text
                    // is used. Otherwise the platform's errorCode is passed through. For example,
                    // errorCode 2002 gets the cancel text, and any other code gets an empty
                    // message.
                    if (ret.flag == 0) {
                        response.resultCode = 0;
                        response.resultMsg = "查询成功";
                    } else {
                        response.resultCode = ret.errorCode;
                        response.resultMsg = WXGroupHandler.getErrorMessage(ret.errorCode);
                    }
                    // The response is sent against the request captured by this closure, so it
                    // returns to the caller that started the query.
                    HSDKTool.sendResponse(request, response);
                }

            }
        });

    }

    private static void createGroup(final WXGroupRequest request, String groupId, String chatRoomName, String chatRoomNickName){
        Logger2.debug(LOG_TAG, "enter createGroup");
        // Follows the same pattern as the query: the platform call comes first, then the listener
        // that turns the callback into a response with the create-success text.
        WGPlatform.WGCreateWXGroup(groupId, chatRoomName, chatRoomNickName);
        GroupCallbackDispatcher.getInstance().setCreateWXGroupListener(new CreateWXGroupListener() {
            @Override
            public void OnCreateWXGroupNotify(GroupRet ret) {
                Logger2.debug(LOG_TAG, "enter OnCreateWXGroupNotify" + ret.platform);
                if (EPlatform.ePlatform_Weixin.val() == ret.platform) {
                    WXGroupResponse response = SdkUtils.buildWXGroupResponse(ret);
                    if (ret.flag == 0) {
                        response.resultCode = 0;
                        response.resultMsg = "建群成功";
                    } else {
                        response.resultCode = ret.errorCode;
                        response.resultMsg = WXGroupHandler.getErrorMessage(ret.errorCode);
                    }
                    HSDKTool.sendResponse(request, response);
                }

            }
        });
    }

    private static void joinGroup(final WXGroupRequest request, String groupId, String chatRoomNickName){
        Logger2.debug(LOG_TAG, "enter joinGroup");
        // Same flow as create, but only groupId and the nickname are sent, and success uses the
        // join text.
        WGPlatform.WGJoinWXGroup(groupId, chatRoomNickName);
        GroupCallbackDispatcher.getInstance().setJoinWXGroupListener(new JoinWXGroupListener() {
            @Override
            public void OnJoinWXGroupNotify(GroupRet ret) {
                Logger2.debug(LOG_TAG, "enter OnJoinWXGroupNotify" + ret.platform);
                if (EPlatform.ePlatform_Weixin.val() == ret.platform) {
                    WXGroupResponse response = SdkUtils.buildWXGroupResponse(ret);
                    if (ret.flag == 0) {
                        response.resultCode = 0;
                        response.resultMsg = "加群成功";
                    } else {
                        response.resultCode = ret.errorCode;
                        response.resultMsg = WXGroupHandler.getErrorMessage(ret.errorCode);
                    }
                    HSDKTool.sendResponse(request, response);
                }

            }
        });
    }

    /**
     * Maps only code 2002 to a message. Every other code, including 0, returns an empty string and
     * never null.
     */
    private static String getErrorMessage(int errorCode) {
        String errorMsg = "";
        // 2002: 用户取消
        if (2002 == errorCode) {
            errorMsg = "用户取消";
        }
        return errorMsg;
    }

}
