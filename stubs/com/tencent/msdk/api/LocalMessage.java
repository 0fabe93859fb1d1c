// Stand-in for the MSDK sign-in SDK: a local notification to schedule.
package com.tencent.msdk.api;

/** Keeps what it is set to. date is yyyyMMdd, hour and min two digits each. */
public class LocalMessage {
    private int type;
    private int action_type;
    private String title = "";
    private String content = "";
    private String date = "";
    private String hour = "";
    private String min = "";

    public void setType(int type) {
        this.type = type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }
}
