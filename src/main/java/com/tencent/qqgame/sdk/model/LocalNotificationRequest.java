/*
 * Local notification request with a type, title, content and a date string that checkDate can
 * validate.
 */
package com.tencent.qqgame.sdk.model;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalNotificationRequest extends BaseRequest {

    private static final long serialVersionUID = 8643201663087138168L;

    public int type = 0;

    public String title;

    public String content;

    public String date;

    /**
     * 日期须为12位数字
     */
    public boolean checkDate() {
        // Null or empty dates fail here, so the matcher is never given null.
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        // The anchored pattern accepts exactly twelve ASCII digits. 123456789012 passes; eleven
        // digits fail, and so does a twelve-character string containing a space.
        Pattern p = Pattern.compile("^\\d{12}$");
        Matcher m = p.matcher(date);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, e.g. type:0;title:null;content:null;date:null for a
        // fresh request.
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("type:").append(type).append(";");
        sBuilder.append("title:").append(title).append(";");
        sBuilder.append("content:").append(content).append(";");
        sBuilder.append("date:").append(date);
        return sBuilder.toString();
    }
}
