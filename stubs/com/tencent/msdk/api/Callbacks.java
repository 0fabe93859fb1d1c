// Stand-in for the MSDK sign-in SDK: reading the intents handed to WGPlatform.handleCallback.
package com.tencent.msdk.api;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.msdk.consts.EPlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Two kinds of intent are understood:
 * <ul>
 * <li>a WeChat share answer, with the int extra "wx_share_err_code" (0 shared) and the string
 * extra "wx_share_err_str", as the WeChat stand-in sends after sendReq;</li>
 * <li>a wake-up: string extra "platformId" = "wechat" for WeChat, or "platformId" = "qq" or any
 * "launchfrom" extra for QQ. Optional string extras: "openid", "messageExt", "country", "lang",
 * "media_tag_name". Every extra goes into WakeupRet.extInfo as key=value, keys sorted.</li>
 * </ul>
 */
final class Callbacks {
    static final String WX_SHARE_ERR_CODE = "wx_share_err_code";
    static final String WX_SHARE_ERR_STR = "wx_share_err_str";
    static final int FLAG_OTHER_ACCOUNT = 3003;

    private Callbacks() {
    }

    /** The share answer the intent carries, or null. */
    static ShareRet shareRet(Intent intent) {
        if (!intent.hasExtra(WX_SHARE_ERR_CODE)) {
            return null;
        }
        ShareRet ret = new ShareRet();
        ret.platform = EPlatform.ePlatform_Weixin.val();
        ret.flag = intent.getIntExtra(WX_SHARE_ERR_CODE, -1);
        String desc = intent.getStringExtra(WX_SHARE_ERR_STR);
        ret.desc = desc == null ? "" : desc;
        return ret;
    }

    /** The wake-up the intent carries, or null; current is the signed-in record or null. */
    @SuppressWarnings("deprecation")
    static WakeupRet wakeupRet(Intent intent, LoginRet current) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        String platformId = extras.getString("platformId");
        EPlatform platform;
        if ("wechat".equals(platformId)) {
            platform = EPlatform.ePlatform_Weixin;
        } else if ("qq".equals(platformId) || extras.containsKey("launchfrom")) {
            platform = EPlatform.ePlatform_QQ;
        } else {
            return null;
        }
        WakeupRet ret = new WakeupRet();
        ret.platform = platform.val();
        ret.open_id = text(extras, "openid");
        ret.messageExt = text(extras, "messageExt");
        ret.country = text(extras, "country");
        ret.lang = text(extras, "lang");
        ret.media_tag_name = text(extras, "media_tag_name");
        List<String> keys = new ArrayList<String>(extras.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            ret.extInfo.add(new KVPair(key, String.valueOf(extras.get(key))));
        }
        boolean otherAccount = current != null && (current.platform != ret.platform
                || (!ret.open_id.isEmpty() && !ret.open_id.equals(current.open_id)));
        ret.flag = otherAccount ? FLAG_OTHER_ACCOUNT : 0;
        return ret;
    }

    private static String text(Bundle extras, String key) {
        String s = extras.getString(key);
        return s == null ? "" : s;
    }
}
