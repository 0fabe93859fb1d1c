/*
 * Routes each incoming request to the matching platform, payment, share or network call and
 * answers it through HSDKTool.sendResponse or respondWithError. handle tests the types in a fixed
 * order. Group messages, log uploads, local notifications, shares and background shares are served
 * before the sign-in check. A request that is not a BaseRequest is only logged and never answered,
 * and every other request needs PlatformLogin's platform to be set. Several answers come from
 * callbacks, so handle often returns before the response is sent, and each callback keeps its
 * request in order to answer it.
 */
package com.tencent.qqgame.decompressiongame.bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.baselibrary.util.SignUtil;
import com.tencent.component.AppEnvironment;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.msdk.api.LocalMessage;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.qgysdk.common.ItrRelationListener;
import com.tencent.qgysdk.common.PayHelper;
import com.tencent.qgysdk.common.PlatformLogin;
import com.tencent.qgysdk.common.RelationCache;
import com.tencent.qgysdk.common.SdkUtils;
import com.tencent.qgysdk.common.StringTriple;
import com.tencent.qgysdk.common.WGEventObserver;
import com.tencent.qgysdk.common.listeners.WGNearByListener;
import com.tencent.qqgame.Share.OnShareResultListener;
import com.tencent.qqgame.Share.ShareApi;
import com.tencent.qqgame.common.YsdkConfig;
import com.tencent.qqgame.common.net.NetCallBack;
import com.tencent.qqgame.common.net.endpoints.remote.service.request.FriendsVipRequest;
import com.tencent.qqgame.common.net.http.NetworkManager;
import com.tencent.qqgame.decompressiongame.GameInfoHolder;
import com.tencent.qqgame.decompressiongame.protocol.AppHolder;
import com.tencent.qqgame.decompressiongame.protocol.HSDKTool;
import com.tencent.qqgame.decompressiongame.protocol.RequestHandler;
import com.tencent.qqgame.decompressiongame.protocol.model.LoginTicketParams;
import com.tencent.qqgame.decompressiongame.protocol.model.RequestModel;
import com.tencent.qqgame.decompressiongame.util.ChannelStats;
import com.tencent.qqgame.sdk.constants.Protocol;
import com.tencent.qqgame.sdk.model.BackgroundShareRequest;
import com.tencent.qqgame.sdk.model.BackgroundShareResponse;
import com.tencent.qqgame.sdk.model.BaseRequest;
import com.tencent.qqgame.sdk.model.BaseResponse;
import com.tencent.qqgame.sdk.model.GameLoginRequest;
import com.tencent.qqgame.sdk.model.GameLoginResponse;
import com.tencent.qqgame.sdk.model.LBSRequest;
import com.tencent.qqgame.sdk.model.LBSResponse;
import com.tencent.qqgame.sdk.model.LocalNotificationRequest;
import com.tencent.qqgame.sdk.model.LocalNotificationResponse;
import com.tencent.qqgame.sdk.model.LoginTicketRequest;
import com.tencent.qqgame.sdk.model.LoginTicketResponse;
import com.tencent.qqgame.sdk.model.MonthPayRequest;
import com.tencent.qqgame.sdk.model.MonthPayResponse;
import com.tencent.qqgame.sdk.model.QQSendGroupMsgRequest;
import com.tencent.qqgame.sdk.model.QQVipRequest;
import com.tencent.qqgame.sdk.model.QQVipResponse;
import com.tencent.qqgame.sdk.model.RelationRequest;
import com.tencent.qqgame.sdk.model.RelationResponse;
import com.tencent.qqgame.sdk.model.ShareRequest;
import com.tencent.qqgame.sdk.model.ShareResponse;
import com.tencent.qqgame.sdk.model.UploadLogRequest;
import com.tencent.qqgame.sdk.model.UploadLogResponse;
import com.tencent.qqgame.sdk.model.data.QQVipInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 主进程默认请求处理: answers each request that no other handler takes. A request of a type it
 * does not know, or one that needs a signed-in user when nobody is signed in, is answered with -1.
 */
public class MainProcessRequestHandler extends RequestHandler {
    protected static final String logTag = MainProcessRequestHandler.class.getName();

    @Override
    public List<Class> getSupportedTypes() {
        return null;
    }

    @Override
    public void handle(RequestModel request) {
        Logger2.debug(logTag, "handle " + request.getClass().getSimpleName());
        // The branches above the sign-in check run whatever the login state is; moving a type
        // below the check makes it fail with -1 when nobody is signed in.
        if (request instanceof QQSendGroupMsgRequest) {
            QQGroupHandler.sendGroupMessage((QQSendGroupMsgRequest) request);
        } else if (request instanceof UploadLogRequest) {
            UploadLogRequest filled = SdkUtils.fillUploadLogRequest((UploadLogRequest) request);
            // The response is made by writing the filled request to JSON and reading it back as an
            // UploadLogResponse, so fields with matching names carry over and the rest keep their
            // defaults.
            HSDKTool.sendResponse(filled, HSDKTool.gson.fromJson(HSDKTool.gson.toJson(filled), UploadLogResponse.class));
        } else if (request instanceof LocalNotificationRequest) {
            onLocalNotification((LocalNotificationRequest) request);
        } else if (request instanceof ShareRequest) {
            // The request is both the one answered and the share content, since a ShareRequest
            // already carries the share fields.
            share((ShareRequest) request, (ShareRequest) request, new ShareResponse());
        } else if (request instanceof BackgroundShareRequest) {
            onBackgroundShare((BackgroundShareRequest) request);
        } else if (!(request instanceof BaseRequest)) {
            Logger2.debug(logTag, "not a BaseRequest");
        } else if (PlatformLogin.getLoginPlatform() == EPlatform.ePlatform_None) {
            HSDKTool.respondWithError((BaseRequest) request, -1, "not login");
        } else if (request instanceof LoginTicketRequest) {
            onLoginTicket((LoginTicketRequest) request);
        } else if (request instanceof GameLoginRequest) {
            onGameLogin((GameLoginRequest) request);
        } else if (request instanceof MonthPayRequest) {
            onMonthPay((MonthPayRequest) request);
        } else if (request instanceof QQVipRequest) {
            onQQVip((QQVipRequest) request);
        } else if (request instanceof RelationRequest) {
            onRelation((RelationRequest) request);
        } else if (request instanceof LBSRequest) {
            onNearby((LBSRequest) request);
        } else {
            HSDKTool.respondWithError((BaseRequest) request, -1, "not supported");
        }
    }

    /**
     * The player's friends, through RelationCache (queried once, then cached).
     */
    private static void onRelation(final RelationRequest request) {
        // The query uses the platform signed in now, and the listener reports the platform and
        // open id that the answer is for.
        RelationCache.fetchRelation(PlatformLogin.getLoginPlatform(), new ItrRelationListener() {
            @Override
            public void OnRelationRet(EPlatform platform, String openId, RelationRet relationRet) {
                RelationResponse response = new RelationResponse();
                // The platform's flag is passed through as the result code, and the friend count
                // is the size of the converted list.
                response.resultCode = relationRet.flag;
                response.ownerOpenid = openId;
                response.loginType = PlatformLogin.getPlatformType(platform);
                response.persons = SdkUtils.convertPersons(relationRet.persons);
                response.firendNum = response.persons.size();
                HSDKTool.sendResponse(request, response);
            }
        });
    }

    /**
     * The players near this one, as the platform's location query answers them.
     */
    private static void onNearby(final LBSRequest request) {
        // The listener must be set before the query starts, since the answer comes back through
        // WGEventObserver.
        WGEventObserver.getInstance().setNearByListener(new WGNearByListener() {
            @Override
            public void OnRelationRet(EPlatform platform, String openId, RelationRet ret) {
                // The listener clears itself first, so a later nearby result is not sent to this
                // request again.
                WGEventObserver.getInstance().setNearByListener(null);
                LBSResponse response = new LBSResponse();
                response.resultCode = ret.flag;
                response.ownerOpenid = openId;
                response.requestType = request.type;
                response.persons = SdkUtils.convertPersons(ret.persons);
                response.playerNum = response.persons.size();
                HSDKTool.sendResponse(request, response);
            }
        });
        // This only starts the query; handle has already returned by the time the listener
        // answers.
        WGPlatform.WGGetNearbyPersonInfo();
    }

    /**
     * The signed-in record as tickets: openKey is the access token, payToken the QQ pay token (the
     * access token on WeChat). The launch parameters of a link are handed on once.
     */
    private static void onLoginTicket(LoginTicketRequest request) {
        // Reads the stored login record; handle has already checked that a platform is signed in.
        LoginRet ret = PlatformLogin.getLoginRecord();
        LoginTicketResponse response = new LoginTicketResponse();
        // The record's platform is an int, turned back into an EPlatform and then into the
        // protocol's login type, which also picks the pay token below.
        response.loginType = PlatformLogin.getPlatformType(EPlatform.getEnum(ret.platform));
        response.openId = ret.open_id;
        response.openKey = ret.getAccessToken();
        response.payToken = response.loginType == Protocol.LoginType.QQ ? ret.getTokenByType(2) : response.openKey;
        response.pf = ret.pf;
        response.pfKey = ret.pf_key;
        response.channel = ChannelStats.getChannelId();
        response.hallVersion = String.valueOf(AppEnvironment.getInstance().getVersionCode());
        GameInfoHolder.GameInfo info = GameInfoHolder.getCurrent();
        // Launch info is handed on once: clearing it means the next ticket request carries no
        // launch type or parameter.
        if (info != null) {
            response.launchType = info.launchType;
            response.launchParam = info.launchParam;
            GameInfoHolder.clear();
        }
        // loginResult is derived from the filled response and the current time in milliseconds, so
        // the fields above must be set first.
        response.loginResult = LoginTicketParams.fromLoginTicket(response, System.currentTimeMillis());
        response.resultMsg = "get login ticket";
        HSDKTool.sendResponse(request, response);
    }

    /**
     * The signed-in record: the open id as account, the access token as st, pf key and pf as the
     * keys.
     */
    private static void onGameLogin(GameLoginRequest request) {
        LoginRet ret = PlatformLogin.getLoginRecord();
        GameLoginResponse response = new GameLoginResponse();
        response.loginType = PlatformLogin.getPlatformType(EPlatform.getEnum(ret.platform));
        response.account = ret.open_id;
        response.st = ret.getAccessToken();
        response.stKey = ret.pf_key;
        response.exKey = ret.pf;
        // The hall version goes out as an int here, while onLoginTicket sends it as a string.
        response.hellVersionCode = AppEnvironment.getInstance().getVersionCode();
        HSDKTool.sendResponse(request, response);
    }

    private static void onLocalNotification(LocalNotificationRequest request) {
        LocalMessage message = SdkUtils.buildLocalMessage(request);
        // A null message means the request could not be turned into a local notification; the
        // answer is -1 and nothing is scheduled.
        if (message == null) {
            HSDKTool.respondWithError(request, -1, "date must be 12 digits");
            return;
        }
        LocalNotificationResponse response = new LocalNotificationResponse();
        response.type = request.type;
        response.notifyBrief = request.toString();
        // A positive return from WGAddLocalNotification reads as success, 0; zero or a negative
        // value becomes -1.
        response.resultCode = WGPlatform.WGAddLocalNotification(message) > 0 ? 0 : -1;
        HSDKTool.sendResponse(request, response);
    }

    /**
     * Pays on the screen on top. Only a Midas result of 0 reads as paid; anything else is a failed
     * pay from an unknown channel.
     */
    private static void onMonthPay(final MonthPayRequest request) {
        // AppHolder's delegate supplies the screen that the Midas window is laid over.
        Activity activity = AppHolder.getInstance().getDelegate().getTopActivity();
        // Without a screen on top, Midas is never called and the request is answered with -1 at
        // once.
        if (activity == null) {
            HSDKTool.respondWithError(request, -1, "no screen to pay on");
            return;
        }
        // A null or empty offerId in the request falls back to the configured one.
        String offerId = TextUtils.isEmpty(request.offerId) ? YsdkConfig.getInstance().offerId : request.offerId;
        PayHelper.launchPay(activity, new IAPMidasPayCallBack() {
            @Override
            public void MidasPayCallBack(APMidasResponse ret) {
                Logger2.debug(logTag, "MidasPayCallBack " + ret.resultCode);
                MonthPayResponse response = new MonthPayResponse();
                // E.g. resultCode 0 gives PAYSTATE_PAYSUCC and PAYPROVIDESTATE_SUCC, while any
                // other code, say 2, gives PAYSTATE_PAYERROR and PAYPROVIDESTATE_UNKOWN; the raw
                // code and message are passed on unchanged.
                boolean paid = ret.resultCode == 0;
                response.resultCode = ret.resultCode;
                response.resultMsg = ret.resultMsg;
                response.payChannel = Protocol.Pay.PAYCHANEL_UNKOWN;
                response.payState = paid ? Protocol.Pay.PAYSTATE_PAYSUCC : Protocol.Pay.PAYSTATE_PAYERROR;
                response.providerState = paid ? Protocol.Pay.PAYPROVIDESTATE_SUCC : Protocol.Pay.PAYPROVIDESTATE_UNKOWN;
                HSDKTool.sendResponse(request, response);
            }
        }, PayHelper.createMonthRequest(activity, offerId, request.saveValue, request.serviceCode,
                request.serviceName, request.serviceType, request.remark));
    }

    /**
     * Asks the VIP server about the given friends, signed as QQ group messages are. The answer's
     * ret and message become the result, its lists the vipInfos.
     */
    private static void onQQVip(final QQVipRequest request) {
        LoginRet loginRet = PlatformLogin.getLoginRecord();
        // One timestamp is used in both the query and the signature, so the two agree.
        long timestamp = System.currentTimeMillis();
        StringBuilder buf = new StringBuilder("timestamp=").append(timestamp);
        buf.append("&appid=").append(YsdkConfig.getInstance().getQqAppIdLong());
        StringTriple info = YsdkConfig.getInstance().getAppInfo();
        // Without app info the query goes out with no sig parameter at all.
        if (info != null) {
            // The sig is the hex MD5 of the timestamp, the triple's second and third strings and
            // 2, joined by "_". createSig returns null if any of these is empty, and append then
            // writes the text null.
            buf.append("&sig=").append(SignUtil.createSig(String.valueOf(timestamp), info.second, info.third, 2));
        }
        // encode=2 matches the 2 signed above, and the open id comes from the signed-in record.
        buf.append("&openid=").append(loginRet.open_id).append("&encode=2");
        NetworkManager.getInstance().addRequest(new FriendsVipRequest(buf.toString(), new NetCallBack() {
            @Override
            public void onResponseSuccess(Object msg, boolean isLocal) {
                try {
                    // Any parse or conversion error is caught below and answered with -1 and the
                    // exception's message.
                    JSONObject json = new JSONObject(String.valueOf(msg));
                    QQVipResponse response = new QQVipResponse();
                    response.resultCode = json.optInt("ret");
                    response.resultMsg = json.optString("message");
                    JSONArray lists = json.optJSONArray("lists");
                    // A missing lists array becomes "[]", so vipInfos is an empty list rather than
                    // null.
                    response.vipInfos = HSDKTool.gson.fromJson(lists == null ? "[]" : lists.toString(),
                            new TypeToken<ArrayList<QQVipInfo>>() { }.getType());
                    HSDKTool.sendResponse(request, response);
                } catch (Exception e) {
                    HSDKTool.respondWithError(request, -1, "bad answer: " + e.getMessage());
                }
            }

            @Override
            public void onResponseFailed(int errorcode, String msg) {
                // A network failure passes its own code and message straight through.
                HSDKTool.respondWithError(request, errorcode, msg);
            }
        }, request.openids, loginRet.pf, loginRet.getAccessToken(), null));
    }

    /**
     * A web page share to the signed-in platform's feed: Qzone for QQ, Moments for WeChat.
     */
    private static void onBackgroundShare(BackgroundShareRequest request) {
        ShareRequest share = new ShareRequest();
        share.title = request.title;
        share.summary = request.summary;
        share.targetUrl = request.targetUrl;
        share.iconUrl = request.imgUrl;
        share.editTextTip = request.messageExt;
        share.shareContent = Protocol.ShareContentType.WEB_PAGE;
        // Any other platform, including none signed in, gets WX_CIRCLE, since this branch runs
        // before the sign-in check.
        share.sharePlatform = PlatformLogin.getLoginPlatform() == EPlatform.ePlatform_QQ
                ? Protocol.SharePlatform.QQ_ZONE : Protocol.SharePlatform.WX_CIRCLE;
        // The built share carries the content, while the original request is the one answered,
        // with a BackgroundShareResponse.
        share(request, share, new BackgroundShareResponse());
    }

    /**
     * Answers with the share's outcome: 0 done, 3 cancelled, else the share error's code.
     */
    private static void share(final BaseRequest request, ShareRequest share, final BaseResponse response) {
        // The outcome arrives through the listener, and the response object is filled and sent
        // from there.
        ShareApi.share(HSDKTool.getAppContext(), share, new OnShareResultListener() {
            @Override
            public void onShareComplete() {
                answer(0, "share complete");
            }

            @Override
            public void onShareError(int errorCode, String errorMsg) {
                answer(errorCode, errorMsg);
            }

            @Override
            public void onShareCancel() {
                answer(3, "share cancelled");
            }

            // All three outcomes end here, so the request gets one response for each outcome the
            // share reports.
            private void answer(int code, String msg) {
                response.resultCode = code;
                response.resultMsg = msg;
                HSDKTool.sendResponse(request, response);
            }
        });
    }
}
