/*
 * Static helpers that fill SDK request and response models from platform and app data. They also
 * hold process-wide state: a cached device id, the wakeup source, the account-switch flag and a
 * pending wakeup response. The converters copy fields from WGPlatform result types into the app's
 * model types, URI-encoding names and picture URLs. WGEventObserver sets the wakeup source, switch
 * flag and wakeup response, which are read back through the getters.
 */
package com.tencent.qgysdk.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.msdk.api.GroupRet;
import com.tencent.msdk.api.KVPair;
import com.tencent.msdk.api.LocalMessage;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.common.utils.DeviceInfoUtil;
import com.tencent.qqgame.common.utils.InstallationIdUtil;
import com.tencent.qqgame.decompressiongame.util.ChannelStats;
import com.tencent.qqgame.sdk.model.LocalNotificationRequest;
import com.tencent.qqgame.sdk.model.QQGroupResponse;
import com.tencent.qqgame.sdk.model.UploadLogRequest;
import com.tencent.qqgame.sdk.model.WXGroupResponse;
import com.tencent.qqgame.sdk.model.WakeupResponse;
import com.tencent.qqgame.sdk.model.data.Person;

import java.util.ArrayList;
import java.util.Vector;

public class SdkUtils {
    private static final String logTag = SdkUtils.class.getName();

    /**
     * Cached after the first non-empty lookup; see getImei.
     */
    private static String imei;

    /**
     * Set by WGEventObserver when the JS bridge did not take a wakeup result.
     */
    private static WakeupResponse wakeupResponse = null;

    /**
     * 0 by default; WGEventObserver sets 1 for a Weixin game-center wakeup and 2 for a QQ
     * game-center one, and nothing here resets it.
     */
    private static int wakeupSource = 0;
    /**
     * 0 means no pending switch. Otherwise it holds the platform value stored when a switch wakeup
     * arrived before the main activity existed, or -1 when the wakeup info was null.
     * clearSwitchFlag returns it to 0.
     */
    private static int switchFlag = 0;

    public static UploadLogRequest fillUploadLogRequest(
            UploadLogRequest request
    ) {
        // A null request is returned as is, so callers may get null back.
        if (request == null) {
            return request;
        }

        // Any login platform other than QQ is reported as "wx".
        request.platform = EPlatform.getEnum(PlatformLogin.getLoginRecord().platform)
                == EPlatform.ePlatform_QQ ? "qq" : "wx";

        request.plattype = "1";
        PackageInfo packageInfo = getPackageInfo();
        // Without package info the version falls back to "1" and the package name to an empty
        // string.
        request.hallversion =
                packageInfo != null ? packageInfo.versionCode + "" : "1";
        request.pkgname = packageInfo != null ? packageInfo.packageName : "";
        request.channel = ChannelStats.getChannelId();
        String channelIdStr = QQGameApp.getInstance().getChannelId();
        // Only an all-digit channel id becomes the game id: "42" gives 42, while "abc" or an empty
        // id gives 1. A digit string beyond int range makes Integer.valueOf throw
        // NumberFormatException.
        request.gameid = (!TextUtils.isEmpty(channelIdStr) &&
                channelIdStr.matches("[0-9]*")) ?
                Integer.valueOf(channelIdStr) : 1;// 没有游戏id时默认为1
        return request;
    }

    /**
     * Tries the device id first and falls back to the installation id. Only a non-empty value
     * short-circuits later calls, so if both sources are empty the lookup is repeated on every
     * call.
     */
    public static String getImei() {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        imei = DeviceInfoUtil.getDeviceId();
        if (TextUtils.isEmpty(imei)) {
            imei = InstallationIdUtil.getInstallationId(
                    QQGameApp.getInstance());
        }
        Logger2.debug(logTag, "imei:" + imei);
        return imei;
    }

    public static int getWakeupSource() {
        return wakeupSource;
    }

    public static void setWakeupSource(int wakeupSource) {
        SdkUtils.wakeupSource = wakeupSource;
    }

    public static void setSwitchFlag(int switchFlag) {
        SdkUtils.switchFlag = switchFlag;
    }

    public static int getSwitchFlag() {
        return switchFlag;
    }

    public static void clearSwitchFlag() {
        SdkUtils.switchFlag = 0;
    }

    public static PackageInfo getPackageInfo() {
        // Returns null when the package manager does not know the app's own package name; the
        // exception is swallowed.
        PackageInfo packageInfo = null;
        try {
            PackageManager pm =
                    QQGameApp.getInstance().getPackageManager();
            String packageName =
                    QQGameApp.getInstance().getPackageName();
            // 获取Package信息
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo;
    }

    /**
     * Never returns null: a null vector gives an empty list. Nickname and picture URLs are
     * URI-encoded; the other fields are copied unchanged.
     */
    public static ArrayList<Person> convertPersons(Vector<PersonInfo>
                                                           persons) {
        ArrayList<Person> personList = null;
        if (persons != null) {
            personList = new ArrayList<Person>();
            for (PersonInfo p : persons) {
                Person person = new Person();
                person.city = p.city;
                person.country = p.country;
                person.province = p.province;
                person.gender = p.gender;
                person.gpsCity = p.gpsCity;
                person.pictureSmall = Uri.encode(p.pictureSmall);
                person.lang = p.lang;
                person.nickName = Uri.encode(p.nickName);
                person.openId = p.openId;
                person.pictureLarge = Uri.encode(p.pictureLarge);
                person.pictureMiddle = Uri.encode(p.pictureMiddle);
                personList.add(person);
            }
        } else {
            personList = new ArrayList<Person>();
        }
        return personList;
    }

    public static WakeupResponse fillWakeupResponse(WakeupRet ret,
                                                    WakeupResponse
                                                            wakeupResponse) {
        // Fills and returns the same response object that was passed in; if either argument is
        // null, that object is returned untouched. extInfo is rebuilt only when the result carries
        // one, so an existing list stays otherwise.
        if (ret != null && wakeupResponse != null) {
            wakeupResponse.open_id = ret.open_id;
            wakeupResponse.country = ret.country;
            wakeupResponse.flag = ret.flag;
            wakeupResponse.desc = ret.desc;
            wakeupResponse.lang = ret.lang;
            wakeupResponse.media_tag_name = ret.media_tag_name;
            wakeupResponse.messageExt = ret.messageExt;
            wakeupResponse.platform = ret.platform;
            if (ret.extInfo != null) {
                wakeupResponse.extInfo = new ArrayList<com.tencent.qqgame.sdk.model.data.KVPair>();
                for (KVPair p : ret.extInfo) {
                    com.tencent.qqgame.sdk.model.data.KVPair kv =
                            new com.tencent.qqgame.sdk.model.data.KVPair();
                    kv.key = p.key;
                    kv.value = p.value;
                    wakeupResponse.extInfo.add(kv);
                }
            }
        }
        return wakeupResponse;
    }

    /**
     * A null result yields a response with its default field values. The platform's unionid is
     * exposed as groupId and zoneid as zoneId.
     */
    public static QQGroupResponse buildQQGroupResponse(GroupRet ret) {
        QQGroupResponse qqGroupResponse = new QQGroupResponse();
        if (ret != null) {
            Logger2.debug(logTag, ret.toString());
            qqGroupResponse.groupName = ret.getQQGroupInfo().groupName;
            qqGroupResponse.fingerMemo = ret.getQQGroupInfo().fingerMemo;
            qqGroupResponse.memberNum = ret.getQQGroupInfo().memberNum;
            qqGroupResponse.maxNum = ret.getQQGroupInfo().maxNum;
            qqGroupResponse.ownerOpenid = ret.getQQGroupInfo().ownerOpenid;
            qqGroupResponse.groupId = ret.getQQGroupInfo().unionid;
            qqGroupResponse.zoneId = ret.getQQGroupInfo().zoneid;
            qqGroupResponse.adminOpenids = ret.getQQGroupInfo().adminOpenids;
            qqGroupResponse.groupOpenid = ret.getQQGroupInfo().groupOpenid;
            qqGroupResponse.groupKey = ret.getQQGroupInfo().groupKey;
        }
        return qqGroupResponse;
    }

    public static WXGroupResponse buildWXGroupResponse(GroupRet ret) {
        WXGroupResponse wxGroupResponse = new WXGroupResponse();
        if (ret != null) {
            Logger2.debug(logTag, ret.toString());
            // Unlike the QQ variant, this one copies the error code into resultCode.
            wxGroupResponse.resultCode = ret.errorCode;
            wxGroupResponse.openIdList = ret.getWXGroupInfo().openIdList;
            wxGroupResponse.memberNum = ret.getWXGroupInfo().memberNum;
            wxGroupResponse.chatRoomURL = ret.getWXGroupInfo().chatRoomURL;
        }
        return wxGroupResponse;
    }

    /**
     * Returns null when the request is null or checkDate fails; both cases log the same message.
     */
    public static LocalMessage buildLocalMessage(LocalNotificationRequest
                                                         request) {
        LocalMessage localMessage = null;
        if (request != null && request.checkDate()) {
            localMessage = new LocalMessage();
            localMessage.setType(1);
            localMessage.setAction_type(1);
            localMessage.setContent(request.content);
            localMessage.setTitle(request.title);
            // date is cut by position: characters 0 to 7 are the day, 8 to 9 the hour and 10 to 11
            // the minute, so it must hold at least 12 characters.
            localMessage.setDate(request.date.substring(0, 8));
            localMessage.setHour(request.date.substring(8, 10));
            localMessage.setMin(request.date.substring(10, 12));
        } else {
            Logger2.debug(logTag, "request param is null");
        }
        return localMessage;
    }

    public static void setWakeupResponse(WakeupResponse wakeupResponse) {
        SdkUtils.wakeupResponse = wakeupResponse;
    }

    public static WakeupResponse getWakeupResponse() {
        return wakeupResponse;
    }
}
