/*
 * Maps a process-wide environment number to the base URL for each backend call. Request classes
 * read their URL when they are constructed, so changing the environment only affects requests
 * built afterwards. Value 1 selects the staging hosts everywhere, and 2 selects the staging hosts
 * only for the two relation URLs. Any other value, including the default 3, selects the production
 * hosts.
 */
package com.tencent.qqgame.common.net.endpoints;

public class ServerEndpoints {

    /**
     * Starts at 3, which no switch names, so every getter returns its default URL until
     * setEnvironment changes it.
     */
    private static int environment = 3;

    public static int getEnvironment() {
        return environment;
    }

    public static void setEnvironment(int env) {
        environment = env;
    }

    public static String getUpgradeUrl() {

        switch (environment) {
            case 1:
                return "http://staging-gateway.example/QQGameMultipleAppUpgrade";
            default:
                return "http://updates.example/QQGameMultipleAppUpgrade";
        }
    }

    public static String getFriendsVipUrl() {
        switch (environment) {
            case 1:
            case 2:
                return "http://relations-staging.example/relation/qqfriends_vip?";
            default:
                return "http://relations.example/relation/qqfriends_vip?";
        }
    }

    public static String getSendGroupMsgUrl() {
        switch (environment) {
            case 1:
            case 2:
                return "http://relations-staging.example/relation/send_groupmsg?";
            default:
                return "http://relations.example/relation/send_groupmsg?";
        }
    }

    /**
     * Case 2 returns the same URL as the default; only 1 differs.
     */
    public static String getOpenReportUrl() {
        switch (environment) {
            case 1:
                return "https://staging-gateway.example/cgi-bin/MobileHall/openreport_common";
            case 2:
                return "https://gateway.example/cgi-bin/MobileHall/openreport_common";
            default:
                return "https://gateway.example/cgi-bin/MobileHall/openreport_common";
        }
    }

    /**
     * Environment 1 fetches the config over plain HTTP, and every other value uses HTTPS.
     */
    public static String getLogConfigUrl() {
        switch (environment) {
            case 1:
                return "http://files.example/mobilehall/match/file/AndroidLogConfig.js";
            default:
                return "https://files.example/mobilehall/match/file/AndroidLogConfig.js";
        }
    }

    public static String getUserLogUrl() {
        switch (environment) {
            case 1:
                return "http://staging-portal.example/LxMobileHall/MHallUploadUserLog";
            default:
                return "https://portal.example/LxMobileHall/MHallUploadUserLog";
        }
    }

    /**
     * Ignores the environment and returns the same URL in every case.
     */
    public static String getGrowthCareUrl() {
        return "http://updates.example/GrowthCare";
    }

    public static String getGameSwitchUrl() {
        switch (environment) {
            case 1:
                return "http://staging-portal.example/act.php/LxMobileHall/MHallGetGameSwitch";
            default:
                return "http://portal.example/act.php/LxMobileHall/MHallGetGameSwitch";
        }
    }
}
