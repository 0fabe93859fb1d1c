// Stand-in for the XG push SDK's local-notification message.
package com.tencent.android.tpush;

/** The settings of one local notification, kept as given. */
public class XGLocalMessage {

    private int type;
    private String title;
    private String content;
    private String date;
    private int hour;
    private int min;
    private int ring;
    private String ringRaw;
    private int lights;
    private int vibrate;
    private String iconRes;
    private String packageDownloadUrl;
    private int builderId;
    private int styleId;
    private int actionType;
    private String activity;
    private String url;
    private String intent;
    private String packageName;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Day to show it, as yyyyMMdd. */
    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setRing(int ring) {
        this.ring = ring;
    }

    public void setRing_raw(String ringRaw) {
        this.ringRaw = ringRaw;
    }

    public void setLights(int lights) {
        this.lights = lights;
    }

    public void setVibrate(int vibrate) {
        this.vibrate = vibrate;
    }

    public void setIcon_res(String iconRes) {
        this.iconRes = iconRes;
    }

    public void setPackageDownloadUrl(String packageDownloadUrl) {
        this.packageDownloadUrl = packageDownloadUrl;
    }

    public void setBuilderId(int builderId) {
        this.builderId = builderId;
    }

    public void setStyle_id(int styleId) {
        this.styleId = styleId;
    }

    public void setAction_type(int actionType) {
        this.actionType = actionType;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "XGLocalMessage{type=" + type + ", title=" + title + ", content=" + content
                + ", date=" + date + ", hour=" + hour + ", min=" + min + ", ring=" + ring
                + ", ringRaw=" + ringRaw + ", lights=" + lights + ", vibrate=" + vibrate
                + ", iconRes=" + iconRes + ", packageDownloadUrl=" + packageDownloadUrl
                + ", builderId=" + builderId + ", styleId=" + styleId + ", actionType=" + actionType
                + ", activity=" + activity + ", url=" + url + ", intent=" + intent
                + ", packageName=" + packageName + "}";
    }
}
