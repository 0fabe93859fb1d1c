/*
 * Holds the constants that the SDK and the hall app share. Integer codes cover login types,
 * payment channels and results, report events, share targets, launcher actions, network states and
 * battery states. String names cover request methods, game types and ticket types. Nothing here is
 * computed: each interface is only a namespace of compile-time constants, so changing a value
 * changes what both sides must agree on. The same integer can mean different things in different
 * interfaces, so a value means something only together with the field or key it was read from.
 */
package com.tencent.qqgame.sdk.constants;

/**
 * 定义了sdk与大厅交互接口的定义
 *
 */
public class Protocol {

    /**
     * 软件登陆方式
     *
     */
    public interface LoginType {
        /**
         * DEFAULT is 0, which is also what Bundle.getInt returns for a missing key. A login type
         * read back from an absent qgh_loginType entry therefore looks like DEFAULT, not like an
         * error.
         */
        public static final int DEFAULT = 0;
        public static final int QQ = 1;
        public static final int WX = 2;
    }

    /**
     * 路由器请求方法
     *
     */
    public interface Method {
        /**
         * 大厅登录接口
         */
        public static final String LOGIN_REQUEST = "GameLoginRequest";
        /**
         * qq分享接口
         */
        public static final String SHARE_REQUEST = "ShareRequest";
        /**
         * 大厅信息上报接口
         */
        public static final String REPORT_REQUEST = "ReportRequest";
        /**
         * 大厅支付接口
         */
        public static final String PAY_REQUEST = "PayRequest";
        /**
         * 启动大厅
         */
        public static final String LAUNCHER_REQUEST = "LauncherRequest";
        /**
         * 调用大厅支付页面
         */
        public static final String WGOPENURL_REQUEST = "WGOpenUrlRequest";
        /**
         * 获取大厅票据和openid接口
         */
        public static final String LOGIN_TICKET_REQUEST = "LoginTicketRequest";
        /**
         * 大厅关系链接口
         */
        public static final String RELATION_REQUEST = "RelationRequest";
        /**
         * 查询远端大厅上的余额
         */
        public static final String DIAMOND_NUM_REQUEST = "DiamondNumRequest";
        /**
         * 包月
         */
        public static final String MONTH_PAY_REQUEST = "MonthPayRequest";
        /**
         * qq群
         */
        public static final String QQ_GROUP_REQUEST = "QQGroupRequest";
        /**
         * 将cookie注入到给定的url里
         */
        public static final String OPEN_URL_REQUEST = "OpenUrlRequest";

        /**
         * 调起qq分享到QQ信息流及微信朋友圈
         */
        public static final String SHARE_TO_QQWX_REQUEST = "BackgroundShareRequest";
        /**
         * 向qq群发送消息
         */
        public static final String QQ_SEND_GROUPMSG_REQUEST = "QQSendGroupMsgRequest";

        /**
         * 获取QQ大会员信息
         */
        public static final String QQVIP_REQUEST = "QQVipRequest";

        /**
         * Several method strings equal the simple names of request classes in the model package,
         * such as GameLoginRequest, RelationRequest and QQVipRequest. SHARE_TO_QQWX_REQUEST equals
         * the name of BackgroundShareRequest. Renaming such a class without updating its string
         * breaks that match.
         */
        public static final String WX_GROUP_REQUEST = "WXGroupRequest";

        /**
         * Same name as the LBSRequest model class. Its response counterpart is LBSResponse, which
         * holds players, coordinates and a persons list.
         */
        public static final String LBS_REQUEST = "LBSRequest";

        /**
         * 本地推送
         */
        public static final String LOCALNOTIFACATION_REQUEST = "LocalNotificationRequest";

        /**
         * 获取手机信息
         */
        public static final String PHONE_STATE_REQUEST = "PhoneStateRequest";

        /**
         * 上报日志
         */
        public static final String UPLOADLOG_REQUEST = "UploadLogRequest";

        /**
         * 动态下发so
         */
        public static final String LOAD_SO_REQUEST = "LoadSoRequest";
    }

    /**
     * 大厅支付支付结果
     */
    public interface Pay {
        /**
         * 未知的支付渠道
         */
        public static final int PAYCHANEL_UNKOWN = -1;
        /**
         * qq钱包
         */
        public static final int PAYCHANEL_TENPAY_CFT = 1;
        /**
         * 财付通-银行卡
         */
        public static final int PAYCHANEL_TENPAY_BANK = 2;
        /**
         * 财付通-快捷
         */
        public static final int PAYCHANEL_TENPAY_KJ = 3;
        /**
         * QQ卡
         */
        public static final int PAYCHANEL_QQCARD = 4;
        /**
         * Q点卡
         */
        public static final int PAYCHANEL_MCARD = 5;
        /**
         * 游币
         */
        public static final int PAYCHANEL_YB = 7;
        /**
         * 微信
         */
        public static final int PAYCHANEL_WECHAT = 8;
        /**
         * 话费
         */
        public static final int PAYCHANEL_HF = 9;
        /**
         * 云代币
         */
        public static final int PAYCHANEL_GOLDCOUPONS = 10;
        /**
         * PAYCHANEL_ACCT_QDQB and PAYCHANEL_ACCT_QBQD have no description and lie outside the 1 to
         * 10 run of the commented channels, which itself skips 6. Code that range-checks a channel
         * has to list 0 and 11 separately.
         */
        public static final int PAYCHANEL_ACCT_QDQB = 0;
        /**
         * The result, provider-state and pay-state codes below are separate numbering spaces. As a
         * PAYRESULT, 2 means user cancel; as a PAYSTATE, 2 is an error and cancel is 1.
         * MonthPayResponse keeps payChannel, payState and providerState as distinct ints for this
         * reason.
         */
        public static final int PAYCHANEL_ACCT_QBQD = 11;
        /**
         * 支付结果-未知错误
         */
        public static final int PAYRESULT_ERROR = -1;
        /**
         * 服务没有绑定成功
         */
        public static final int PAYRESULT_SERVICE_BIND_FAIL = -2;
        /**
         * 支付结果-成功
         */
        public static final int PAYRESULT_SUCC = 0;
        /**
         * 支付结果-用户取消支付
         */
        public static final int PAYRESULT_CANCEL = 2;
        /**
         * 支付结果-渠道id出错
         */
        public static final int PAYRESULT_PARAMERROR = 3;

        /**
         * 支付服务未知
         */
        public static final int PAYPROVIDESTATE_UNKOWN = -1;
        /**
         * 支付服务成功
         */
        public static final int PAYPROVIDESTATE_SUCC = 0;

        /**
         * 支付结果状态-未知
         */
        public static final int PAYSTATE_PAYUNKOWN = -1;
        /**
         * 支付结果状态-支付成功
         */
        public static final int PAYSTATE_PAYSUCC = 0;
        /**
         * 支付结果状态-用户取消
         */
        public static final int PAYSTATE_PAYCANCEL = 1;
        /**
         * 支付结果状态-超时等错误
         */
        public static final int PAYSTATE_PAYERROR = 2;
    }

    /**
     * 大厅上报事件
     */
    public interface ReportEvent {
        /**
         * 登出游戏
         */
        public static final int LOGOUT_GAME = -1;
        /**
         * 退出游戏
         */
        public static final int EXIT_GAME = -2;
        /**
         * 游戏启动成功
         */
        public static final int GAME_START_SUCCESS = 1;
    }

    /**
     * 游戏类型
     *
     */
    public interface GameType {
        /**
         * APK游戏
         */
        public static final String APK = "APK";
        /**
         * c++游戏
         */
        public static final String COCOS = "COCOS";
        /**
         * 网页游戏
         */
        public static final String H5 = "H5";
        /**
         * 小游戏
         */
        public static final String LAUNCH = "LAUNCH";
        /**
         * unity游戏
         */
        public static final String UNITY = "UNITY";
    }

    /**
     * 票据类型
     *
     */
    public interface TicketType {
        /**
         * 签名后的票据
         */
        public static final String OPEN_ID = "OPEN_ID";
        /**
         * 大厅的pc登录票据
         */
        public static final String PC_HALL = "PC_HALL";
    }

    /**
     * 分享的平台
     */
    public interface SharePlatform {
        /**
         * ALL is 0, the value that an unset int field or a missing Bundle int also yields. A
         * platform that was never filled in therefore reads as ALL.
         */
        int ALL = 0;
        int QQ = 1;
        int QQ_ZONE = 2;
        int WX = 3;
        int WX_CIRCLE = 4;
        int LOCAL = 5;
    }

    /**
     * 分享内容类型
     */
    public interface ShareContentType {
        /**
         * 分享网页
         */
        int WEB_PAGE = 0;
        /**
         * 分享本地功能图片
         */
        int LOCAL_PIC = 1;
    }

    /**
     * Launcher层面上的事件Id
     */
    public interface LauncherActionId {
        /**
         * 调用Launcher层面上的事件
         */
        public static final int OPEN_LAUNCHER = 1;
        /**
         * UNKNOWN is 0 while OPEN_LAUNCHER is 1, so a zero-initialised action id means no launcher
         * action.
         */
        public static final int UNKNOWN = 0;
    }

    /**
     * Network types, with 0 as UNKNOWN. The numbers do not follow generation order (WIFI is 3 and
     * 4G is 4), so compare against the named constants rather than ordering the values.
     */
    public interface ApnState {
        int UNKNOWN = 0;
        int APN_2G = 1;
        int APN_3G = 2;
        int APN_WIFI = 3;
        int APN_4G = 4;


    }

    /**
     * Battery states, with 0 as UNKNOWN. AC_CHARGING and USB_CHARGING are separate from CHARGING,
     * so a test for any charging state has to accept 2, 3 and 4, not 2 alone.
     */
    public interface BatteryState {
        int UNKNOWN = 0;
        int NO_CHARGING = 1;
        int CHARGING = 2;
        int AC_CHARGING = 3;
        int USB_CHARGING = 4;
    }
}
