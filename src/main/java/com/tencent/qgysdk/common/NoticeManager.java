/*
 * Fetches notices from WGPlatform, keeps those whose start and end times bracket the current time,
 * and shows each one as a dialog. showNotices drives the flow, isInNoticePeriod filters, and
 * showNoticeDialog builds the dialog. That dialog has one close button, or a second button that
 * opens a link when the notice carries a URL.
 */
package com.tencent.qgysdk.common;

import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.notice.NoticeInfo;
import com.tencent.qqgame.QQGameApp;
import com.tencent.qqgame.common.view.dialog.CustomAlertDialog;

import java.util.Vector;

public class NoticeManager {

    public void showNotices() {
        // Passes the fixed type string "1" to WGGetNoticeData; a null or empty result ends the
        // call without any dialog.
        String typeMix = "1";
        Vector<NoticeInfo> vec = WGPlatform.WGGetNoticeData(typeMix);
        if(vec == null || vec.size() <= 0) {
            return;
        }
        // Every notice that is in its period gets its own dialog, so several matching notices open
        // several dialogs one after another.
        for(NoticeInfo notice : vec) {
            if(isInNoticePeriod(notice.mNoticeStartTime, notice.mNoticeEndTime)) {
                showNoticeDialog(notice);
            }
        }
    }

    private boolean isInNoticePeriod(String startTime, String endTime) {
        // Compares the times as strings, character by character: the current epoch milliseconds in
        // decimal against the start and end strings, with both bounds exclusive. With start "100",
        // end "300" and now "200" the result is true; now equal to either bound gives false. Start
        // and end must be non-null, since String.compareTo throws on null.
        String cTime = String.valueOf(System.currentTimeMillis());
        Logger2.debug("notice", "startTime: " + startTime + "  endTime: " + endTime + "  cTime: " + cTime);
        if ((cTime.compareTo(startTime) > 0
                && (cTime.compareTo(endTime) < 0))) {
            return true;
        }else {
            return false;
        }
    }

    private void showNoticeDialog(final NoticeInfo notice) {
        if (notice != null) {
            QQGameApp context = QQGameApp.getInstance();
            CustomAlertDialog.DialogConfig dialogConfig = new CustomAlertDialog.DialogConfig();
            dialogConfig.messageText = notice.mNoticeContent;
            dialogConfig.titleText = notice.mNoticeTitle;
            dialogConfig.positiveButtonResIds[0] = R.string.close;
            final CustomAlertDialog dialog = new CustomAlertDialog(
                    context, R.style.dialog, dialogConfig);
            // A null or empty URL gets a single close button; otherwise a second listener opens
            // the URL through WGPlatform before dismissing.
            if(TextUtils.isEmpty(notice.mNoticeUrl)) {
                dialog.generateSingleButtonDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }else {
                dialogConfig.negativeButtonResIds[0] = R.string.open;
                dialog.generateDoubleButtonDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打开公告链接
                        WGPlatform.WGOpenUrl(notice.mNoticeUrl);
                        dialog.dismiss();
                    }
                });
            }
            // The system-alert window type lets the dialog show from the application context,
            // which is not an activity.
            dialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
        }
    }
}
