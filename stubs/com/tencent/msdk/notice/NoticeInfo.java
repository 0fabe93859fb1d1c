// Stand-in for the MSDK sign-in SDK: one notice (announcement) to show.
package com.tencent.msdk.notice;

/**
 * Plain data. Start and end times are the decimal text of epoch milliseconds, as NoticeManager
 * compares them with the current time.
 */
public class NoticeInfo {
    public String mNoticeTitle = "";
    public String mNoticeContent = "";
    public String mNoticeUrl = "";
    public String mNoticeStartTime = "";
    public String mNoticeEndTime = "";
}
