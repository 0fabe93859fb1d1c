/*
 * Prepares Midas payment requests from the current login and launches them. initPayEnvironment
 * fills the static gameRequest from the login record and initializes the Midas API.
 * createGoodsRequest and createMonthRequest call it first, then copy its fields into a new request
 * through fillCommonRequest. launchPay hands the finished request to the Midas API together with a
 * callback. Because gameRequest is shared, each create call replaces what earlier calls set.
 */
package com.tencent.qgysdk.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.gnyx.jiaqi.R;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.qqgame.QQGameApp;

public class PayHelper {

    private static APMidasGameRequest gameRequest = null;

    /**
     * Chooses session type, session id and token by platform. QQ takes the first token of type 2
     * and Weixin the first of type 3; the token stays empty if none matches.
     */
    private static void initPayEnvironment(Context mContext, String offerId) {
        gameRequest = new APMidasGameRequest();
        LoginRet loginRet = new LoginRet();
        WGPlatform.WGGetLoginRecord(loginRet);

        // Both offerId and openId are set again below. On a platform that is neither QQ nor Weixin
        // the method returns before that, leaving gameRequest with only these two fields and
        // skipping Midas init.
        gameRequest.offerId = WeGame.getInstance().offerId; // 支付id
        gameRequest.openId = loginRet.open_id;
        String token = "";
        if (WeGame.QQPLATID == loginRet.platform) {
            gameRequest.sessionType = "kp_actoken";
            gameRequest.sessionId = "openid";
            for (TokenRet tokenRet : loginRet.token) {
                if (tokenRet.type == 2) {
                    token = tokenRet.value;
                    break;
                }
            }
        } else if (WeGame.WXPLATID == loginRet.platform) {
            gameRequest.sessionType = "wc_actoken";
            gameRequest.sessionId = "hy_gameid";
            for (TokenRet tokenRet : loginRet.token) {
                if (tokenRet.type == 3) {
                    token = tokenRet.value;
                    break;
                }
            }
        } else {
            return;
        }

        // The caller's offerId replaces the one taken from WeGame.
        gameRequest.offerId = offerId; // 支付id
        gameRequest.openId = loginRet.open_id;
        gameRequest.openKey = token;

        gameRequest.zoneId = "1";
        gameRequest.pf = WGPlatform.WGGetPf("");
        String pfKey = WGPlatform.WGGetPfKey();
        // An empty pf key from the platform is replaced with the literal text pfKey, so this field
        // is never empty.
        gameRequest.pfKey = TextUtils.isEmpty(pfKey) ? "pfKey" : pfKey;
        gameRequest.acctType = "common";
        APMidasPayAPI.setLogEnable(QQGameApp.getInstance().isDebugEnabled());
        APMidasPayAPI.init(mContext, gameRequest);
    }

    public static void launchPay(Activity mActivity,
                                 IAPMidasPayCallBack midasPayCallBack,
                                 APMidasBaseRequest request) {
        APMidasPayAPI.launchPay(mActivity, request, midasPayCallBack);
    }

    /**
     * Builds a goods request after refreshing the shared environment with this offerId. tokenType
     * 1 is set together with the caller's goodsTokenUrl.
     */
    public static APMidasBaseRequest createGoodsRequest(Context mContext, String tokenUrl, String offerId) {
        initPayEnvironment(mContext, offerId);
        APMidasGoodsRequest request = new APMidasGoodsRequest();
        fillCommonRequest(request);
        request.tokenType = 1;
        request.goodsTokenUrl = tokenUrl;
        return request;
    }

    public static APMidasMonthRequest createMonthRequest(Context mContext, String offerId, String saveValue, String serviceCode, String serviceName, int serviceType, String remark) {
        initPayEnvironment(mContext, offerId);
        APMidasMonthRequest request = new APMidasMonthRequest();
        fillCommonRequest(request);

        //自定义的包月Code，在米大师管理后台上唯一确定一个包月
        request.serviceCode = serviceCode;

        //自定义包月名称
        request.serviceName = serviceName;

        //包月类型
        request.serviceType = serviceType;
        //透传信息
        request.remark = remark;
        //支付档位
        request.saveValue = saveValue;
        //不可以根据下游透传的 saveValue 来调整当次支付的档位。
        request.isCanChange = false;

        return request;
    }

    /**
     * Copies the login and account fields from the shared gameRequest. When no create method has
     * run yet, gameRequest is null and the request is left untouched.
     */
    private static void fillCommonRequest(APMidasBaseRequest request) {
        if (gameRequest != null) {
            request.setOfferId(gameRequest.getOfferId());// 平台注册的offerid
            request.setZoneId(gameRequest.getZoneId());//分区id，游戏大区，没分区则默认1
            request.setAcctType(gameRequest.getAcctType());//账户类型
            request.setPf(gameRequest.getPf());//登陆态标识，从用户登录态中透传过来。
            request.setPfKey(gameRequest.getPfKey());//登陆态标识，从用户登录态中透传过来。
            request.setSessionId(gameRequest.getSessionId());//OpenKey的会话ID
            request.setSessionType(gameRequest.getSessionType());//SessionID的类型
            request.setOpenId(gameRequest.getOpenId());//用户的OpenId
            request.setOpenKey(gameRequest.getOpenKey());//用户操作凭证
            request.resId = R.drawable.sample_yuanbao;// 图标
        }
    }

}
