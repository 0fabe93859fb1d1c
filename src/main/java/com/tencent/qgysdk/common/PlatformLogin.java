/*
 * Thin helpers over WGPlatform. They read the current login, map between EPlatform values and the
 * integers 1 for QQ and 2 for Weixin, and trigger profile queries, logout and local-info login.
 */
package com.tencent.qgysdk.common;

import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;

public class PlatformLogin {

    /**
     * 获取当前登录的平台类型，以最近一次的登录为准，如果是未登录则为EPlatform.ePlatform_None
     */
    public static EPlatform getLoginPlatform() {
        LoginRet loginRet = new LoginRet();
        WGPlatform.WGGetLoginRecord(loginRet);
        // A flag of 0 marks a usable record; any other flag yields ePlatform_None.
        return (loginRet.flag == 0) ? EPlatform.getEnum(loginRet.platform)
                : EPlatform.ePlatform_None;
    }

    public static EPlatform getPlatformByType(int platform) {
        EPlatform type;
        switch (platform) {
            case 1:
                type = EPlatform.ePlatform_QQ;
                break;
            case 2:
                type = EPlatform.ePlatform_Weixin;
                break;
            // Codes other than 1 and 2 fall back to the current login platform, and to QQ when
            // nobody is logged in, so this never returns ePlatform_None.
            default:
                type = getLoginPlatform();
                if (EPlatform.ePlatform_None == type) {
                    type = EPlatform.ePlatform_QQ;
                }
                break;

        }
        return type;
    }


    public static int getPlatformType(EPlatform platform) {
        // Inverse of getPlatformByType for QQ and Weixin. Every other platform, including none,
        // maps to 0.
        int type = 0;
        if (platform == EPlatform.ePlatform_QQ) {
            type = 1;
        } else if (platform == EPlatform.ePlatform_Weixin) {
            type = 2;
        }
        return type;
    }

    public static LoginRet getLoginRecord() {
        LoginRet ret = new LoginRet();
        WGPlatform.WGGetLoginRecord(ret);
        return ret;
    }

    public static boolean isPlatformInstalled(EPlatform platform) {
        // ePlatform_None is reported as installed without asking the platform.
        return platform == EPlatform.ePlatform_None ? true
                : WGPlatform.WGIsPlatformInstalled(platform);
    }

    public static void queryMyInfo(EPlatform ePlatform) {
        if (ePlatform == EPlatform.ePlatform_QQ) {
            WGPlatform.WGQueryQQMyInfo();
        } else if (ePlatform == EPlatform.ePlatform_Weixin) {
            WGPlatform.WGQueryWXMyInfo();
        }
    }

    public static void logout() {
        WGPlatform.WGLogout();
    }

    public static void loginWithLocalInfo() {
        WGPlatform.WGLoginWithLocalInfo();
    }

}
