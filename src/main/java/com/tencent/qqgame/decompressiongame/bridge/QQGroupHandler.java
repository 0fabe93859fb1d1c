/*
 * Serves QQ group requests from embedded games. handle passes a QQGroupRequest to
 * onQQGroupRequest, which dispatches on requestType to query, bind, unbind, query key or join.
 * Each of these except join calls the WGPlatform SDK and sets a listener on
 * GroupCallbackDispatcher. The listener turns the GroupRet into a QQGroupResponse and returns it
 * with HSDKTool.sendResponse for the captured request, but only for QQ-platform callbacks.
 * sendGroupMessage is a separate public entry that builds a signed query, posts it through
 * NetworkManager and relays the JSON reply or the error.
 */
package com.tencent.qqgame.decompressiongame.bridge;

import com.tencent.baselibrary.util.SignUtil;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.qgysdk.common.GroupCallbackDispatcher;
import com.tencent.qgysdk.common.PlatformLogin;
import com.tencent.qgysdk.common.SdkRequestHelper;
import com.tencent.qgysdk.common.SdkUtils;
import com.tencent.qgysdk.common.listeners.BindGroupListener;
import com.tencent.qgysdk.common.listeners.QueryGroupInfoListener;
import com.tencent.qgysdk.common.listeners.QueryQQGroupKeyListener;
import com.tencent.qgysdk.common.listeners.UnbindGroupListener;
import com.tencent.qgysdk.common.StringTriple;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.common.net.NetCallBack;
import com.tencent.qqgame.common.net.http.NetworkManager;
import com.tencent.qqgame.common.net.endpoints.remote.service.request.SendGroupMsgRequest;
import com.tencent.qqgame.decompressiongame.protocol.HSDKTool;
import com.tencent.qqgame.decompressiongame.protocol.RequestHandler;
import com.tencent.qqgame.decompressiongame.protocol.model.RequestModel;
import com.tencent.qqgame.sdk.model.QQGroupRequest;
import com.tencent.qqgame.sdk.model.QQGroupResponse;
import com.tencent.qqgame.sdk.model.QQSendGroupMsgRequest;
import com.tencent.qqgame.sdk.model.QQSendGroupMsgResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理QQ群服务相关请求
 */
public class QQGroupHandler extends RequestHandler {
    /**
     * The full class name is used as the log tag.
     */
    protected static final String logTag = QQGroupHandler.class.getName();

    @Override
    public List<Class> getSupportedTypes() {
        List<Class> list = new ArrayList<Class>();
        list.add(QQGroupRequest.class);
        return list;
    }

    @Override
    public void handle(RequestModel request) {
        // The instanceof test is already false for null, so the null check adds nothing beyond it.
        if (request != null && request instanceof QQGroupRequest) {
            onQQGroupRequest((QQGroupRequest) request);
        }
    }

    /**
     * QQ群相关请求分发
     * @param request
     */
    private static void onQQGroupRequest(QQGroupRequest request) {
        Logger2.debug(logTag, "enter onQQGroupRequest");

        if (request == null) {
            Logger2.debug(logTag, "onQQGroupRequest param is null");
        } else {
            // requestType 0 to 4 selects the operation; any other value is only logged, and no
            // response is sent.
            switch (request.requestType) {
                case 0:
                    queryGroup(request, request.groupId, request.zoneId);
                    break;

                case 1:
                    bindGroup(request, request.groupId, request.groupName, request.zoneId);
                    break;

                case 2:
                    unbindGroup(request, request.groupOpenid, request.groupId);
                    break;

                case 3:
                    queryGroupKey(request, request.groupOpenid);
                    break;

                case 4:
                    joinGroup(request, request.qqGroupKey);
                    break;
                default:
                    Logger2.debug(logTag, "requestType is wrong:" + request.requestType);
                    break;
            }
        }
    }

    /**
     * 查询QQ群认证信息
     * @param request
     * @param gameGroupId
     * @param zoneIds
     */
    private static void queryGroup(final QQGroupRequest request, String gameGroupId, String zoneIds) {
        Logger2.debug(logTag, "enter queryGroup");
        // The SDK query starts before the listener is set; the listener later gets the result as a
        // GroupRet.
        WGPlatform.WGQueryQQGroupInfo(gameGroupId, zoneIds);
        GroupCallbackDispatcher.getInstance().setQueryGroupInfoListener(new QueryGroupInfoListener() {
            @Override
            public void OnQueryGroupInfoNotify(GroupRet ret) {
                Logger2.debug(logTag, "enter OnQueryGroupInfoNotify" + ret.toString());
                // Callbacks from any other platform are ignored, and no response is sent for them.
                if (EPlatform.ePlatform_QQ.val() == ret.platform) {
                    QQGroupResponse response = SdkUtils.buildQQGroupResponse(ret);

                    // A flag of 0 means success; otherwise errorCode becomes resultCode, with
                    // specific messages for 2002 (no binding), 2003 (user not in the group) and
                    // 2007 (group dissolved or missing) and a retry message for anything else.
                    if (ret.flag == 0) {
                        response.resultCode = 0;
                        response.resultMsg = "查询成功";
                    } else {
                        response.resultCode = ret.errorCode;
                        if (2002 == ret.errorCode) {
                            response.resultMsg = "查询失败，当前公会没有绑定记录！";
                        } else if (2003 == ret.errorCode) {
                            response.resultMsg = "查询失败，当前用户尚未加入QQ群，请先加入QQ群！";
                        } else if (2007 == ret.errorCode) {
                            response.resultMsg = "查询失败，QQ群已经解散或者不存在！";
                        } else {
                            response.resultMsg = "查询失败，请重试！";
                        }
                    }

                    HSDKTool.sendResponse(request, response);
                }
            }
        });
    }

    /** 群绑定信息 **/

    /**
     * 绑定QQ群信息到游戏
     * @param request
     * @param gameGroupId
     * @param gameGroupName
     * @param zoneIds
     */
    private static void bindGroup(final QQGroupRequest request, String gameGroupId, String gameGroupName, String zoneIds) {
        Logger2.debug(logTag, "enter bindGroup");
        // Stays null unless app info is configured, because the signature needs its second
        // element.
        String sig = null;

        if (YsdkConfig.getInstance().getAppInfo() != null) {
            Logger2.debug(logTag, "enter sig");
            // Signs the stored login's open_id together with the QQ app id, the app info secret
            // element, the group id and the zone ids.
            LoginRet ret = PlatformLogin.getLoginRecord();
            sig = SignUtil.createBindSig(ret.open_id, YsdkConfig.getInstance().qqAppId,
                    YsdkConfig.getInstance().getAppInfo().second, gameGroupId, zoneIds);
        }

        // Without a signature, -1 is returned at once and the SDK bind is never called.
        if (sig == null) {
            // 计算sig值失败
            Logger2.debug(logTag, "sig校验失败");
            QQGroupResponse response = new QQGroupResponse();
            response.resultCode = -1;
            response.resultMsg = "绑定失败";
            HSDKTool.sendResponse(request, response);
        } else {
            WGPlatform.WGBindQQGroup(gameGroupId, gameGroupName, zoneIds, sig);
            GroupCallbackDispatcher.getInstance().setBindGroupListener(new BindGroupListener() {
                @Override
                public void OnBindGroupNotify(GroupRet ret) {
                    Logger2.debug(logTag, "enter OnBindGroupNotify" + ret.toString());
                    if (EPlatform.ePlatform_QQ.val() == ret.platform) {
                        QQGroupResponse response = SdkUtils.buildQQGroupResponse(ret);
                        // Bind uses ret.flag itself as the result code, unlike query and unbind,
                        // which report errorCode on failure.
                        response.resultCode = ret.flag;
                        response.resultMsg = ret.flag == 0 ? "绑定成功" : "绑定失败";
                        HSDKTool.sendResponse(request, response);
                    }
                }
            });
        }
    }

    /**
     * 解绑QQ群信息
     * @param request
     * @param groupOpenid
     * @param gameGroupId
     */
    private static void unbindGroup(final QQGroupRequest request, String groupOpenid, String gameGroupId) {
        Logger2.debug(logTag, "enter unbindGroup");
        WGPlatform.WGUnbindQQGroup(groupOpenid, gameGroupId);
        GroupCallbackDispatcher.getInstance().setUnbindGroupListener(new UnbindGroupListener() {
            @Override
            public void OnUnbindGroupNotify(GroupRet ret) {
                Logger2.debug(logTag, "enter OnUnbindGroupNotify" + ret.toString());
                if (EPlatform.ePlatform_QQ.val() == ret.platform) {
                    QQGroupResponse response = SdkUtils.buildQQGroupResponse(ret);
                    if (ret.flag == 0) { // 0为正常返回
                        response.resultCode = 0;
                        response.resultMsg = "QQ群解绑成功";
                    } else {
                        // Specific messages cover 2001 (no binding), 2003 (login expired), 2004
                        // (too frequent) and 2005 (bad parameters); any other code gets a generic
                        // system error message.
                        response.resultCode = ret.errorCode;
                        if (2001 == ret.errorCode) {
                            response.resultMsg = "解绑失败，当前QQ群没有绑定记录！";
                        } else if (2003 == ret.errorCode) {
                            response.resultMsg = "解绑失败，用户登录态过期，请重新登陆！";
                        } else if (2004 == ret.errorCode) {
                            response.resultMsg = "解绑失败，操作太过频繁，请稍候再试！";
                        } else if (2005 == ret.errorCode) {
                            response.resultMsg = "解绑失败，操解绑参数错误！";
                        } else {
                            response.resultMsg = "解绑失败，系统错误，请重试！";
                        }
                    }
                    HSDKTool.sendResponse(request, response);
                }
            }
        });
    }

    /** QQ群信息 **/

    /**
     * 查询qq群群key
     * @param request
     * @param groupOpenid
     */
    private static void queryGroupKey(final QQGroupRequest request, String groupOpenid) {
        Logger2.debug(logTag, "enter queryGroupKey");
        WGPlatform.WGQueryQQGroupKey(groupOpenid);
        GroupCallbackDispatcher.getInstance().setQueryQQGroupKeyListener(new QueryQQGroupKeyListener() {
            @Override
            public void OnQueryQQGroupKeyNotify(GroupRet ret) {
                Logger2.debug(logTag, "enter OnQueryQQGroupKeyNotify" + ret.toString());
                if (EPlatform.ePlatform_QQ.val() == ret.platform) {
                    QQGroupResponse response = SdkUtils.buildQQGroupResponse(ret);
                    // The returned key is also copied into the shared
                    // SdkRequestHelper.groupRequest.
                    SdkRequestHelper.groupRequest.qqGroupKey = response.groupKey;
                    response.resultCode = ret.flag;
                    response.resultMsg = ret.flag == 0 ? "查询成功" : "查询失败";
                    HSDKTool.sendResponse(request, response);
                }
            }
        });
    }

    /**
     * 将qq加入群中
     * @param request
     * @param qqGroupKey
     */
    private static void joinGroup(QQGroupRequest request, String qqGroupKey) {
        Logger2.debug(logTag, "enter joinGroup");
        // Join sets no listener and sends no response to the game.
        WGPlatform.WGJoinQQGroup(qqGroupKey);
    }

    /**
     * 向群内发送消息
     * @param request
     */
    public static void sendGroupMessage(final QQSendGroupMsgRequest request) {
        // A null request is ignored with no reply, and a null groupOpenid gets a -1 reply.
        // Otherwise the query "timestamp=T&appid=A&sig=S&openid=O&encode=2" is built, and the sig
        // part is left out when app info is missing.
        Logger2.debug(logTag, "enter in sendQQgroupMsg func");
        if (request != null) {
            if (request.groupOpenid == null) {
                Logger2.debug(logTag, "sendQQgroupMsg response wrong: request groupOpenid is null");
                QQSendGroupMsgResponse response = new QQSendGroupMsgResponse();// 错误回包
                response.resultCode = -1;
                response.resultMsg = "sendQQgroupMsg response wrong: request openid is null";
                HSDKTool.sendResponse(request, response);
            } else {
                LoginRet loginRet = PlatformLogin.getLoginRecord();
                // One millisecond timestamp is used both as a query field and as the signature
                // input, so the two always match.
                long timestamp = System.currentTimeMillis();
                StringBuffer buf = new StringBuffer();
                buf.append("timestamp=").append(timestamp);
                buf.append("&appid=").append(YsdkConfig.getInstance().getQqAppIdLong());
                StringTriple info = YsdkConfig.getInstance().getAppInfo();

                if (info != null) {
                    buf.append("&sig=")
                            .append(SignUtil.createSig(String.valueOf(timestamp), info.second,info.third, 2));
                }

                buf.append("&openid=").append(loginRet.open_id);
                buf.append("&encode=2");

                // The query, the callback, the original request and the login record are handed to
                // SendGroupMsgRequest, which NetworkManager queues.
                NetworkManager.getInstance().addRequest(new SendGroupMsgRequest(buf.toString(), new NetCallBack() {

                    @Override
                    public void onResponseSuccess(Object msg, boolean isLocal) {
                        if (null != msg) {
                            Logger2.debug(logTag, msg.toString());
                            try {
                                JSONObject json = new JSONObject(msg.toString());
                                QQSendGroupMsgResponse response = new QQSendGroupMsgResponse();
                                // optInt and optString return 0 and "" for missing keys, so a
                                // reply without "ret" reads as code 0.
                                response.resultCode = json.optInt("ret");
                                response.resultMsg = json.optString("message");
                                response.isLost = json.optString("is_lost");

                                HSDKTool.sendResponse(request, response);
                                // Returning here keeps a parsed reply from falling through to the
                                // empty-response error below.
                                return;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Logger2.debug(logTag, "decode json fail");
                            }
                        }

                        // Reached when the body is null or is not valid JSON; the game gets -1.
                        Logger2.debug(logTag, "sendQQgroupMsg response empty");// 错误回包
                        QQSendGroupMsgResponse response = new QQSendGroupMsgResponse();
                        response.resultCode = -1;
                        response.resultMsg = "sendQQgroupMsg response empty";

                        HSDKTool.sendResponse(request, response);
                    }

                    @Override
                    public void onResponseFailed(int errorcode, String msg) {
                        Logger2.debug(logTag, msg);
                        // Network failures pass the error code and message straight to
                        // respondWithError.
                        HSDKTool.respondWithError(request, errorcode, msg);
                    }
                }, request, loginRet));
            }
        }
    }
}
