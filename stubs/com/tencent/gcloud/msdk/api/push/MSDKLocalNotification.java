// Stand-in for the GCloud MSDK local-notification description.
package com.tencent.gcloud.msdk.api.push;

/**
 * The fields of a local notification, copied one by one into the push SDK's local message.
 * actionType starts at -1, meaning "not given".
 */
public class MSDKLocalNotification {

    public int type;
    public String title;
    public String content;
    /** Day to show it, as yyyyMMdd. */
    public String date;
    public int hour;
    public int min;
    public int ring;
    public String ringRaw;
    public int lights;
    public int vibrate;
    public String iconRes;
    public String packageDownloadUrl;
    public int builderID;
    public int styleID;
    public int actionType = -1;
    public String activity;
    public String url;
    public String intent;
    public String packageName;
}
