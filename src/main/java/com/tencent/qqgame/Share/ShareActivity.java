/*
 * Shows a picker for a ShareRequest received under IEX_QQ_SHARE_MSG. onClick stores the platform
 * chosen by the pressed button's id and passes the request back into ShareApi.share, or reports a
 * cancel for btn_cancel. The screen closes after any click, using a fade transition.
 */
package com.tencent.qqgame.Share;

import android.os.Bundle;
import android.view.View;

import com.tencent.activity.BaseActivity;
import com.tencent.gnyx.jiaqi.R;
import com.tencent.qqgame.sdk.constants.Protocol.SharePlatform;
import com.tencent.qqgame.sdk.model.ShareRequest;

/**
 * 分享选择界面
 */
public class ShareActivity extends BaseActivity {

    private ShareRequest shareRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shareRequest = (ShareRequest) getIntent().getSerializableExtra("IEX_QQ_SHARE_MSG");

        setContentLayout();
    }

    private void setContentLayout() {
        setContentView(R.layout.activity_share);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_cancel == id) {
            // Cancel goes straight to the shared dispatcher, which notifies and then clears the
            // listeners registered by the earlier ShareApi.share call.
            ShareApi.getResultListener().onShareCancel();
        } else {
            switch (id) {
                case R.id.btn_qq:
                    shareRequest.sharePlatform = SharePlatform.QQ;
                    break;
                case R.id.btn_qzone:
                    shareRequest.sharePlatform = SharePlatform.QQ_ZONE;
                    break;
                case R.id.btn_wx:
                    shareRequest.sharePlatform = SharePlatform.WX;
                    break;
                case R.id.btn_pyq:
                    shareRequest.sharePlatform = SharePlatform.WX_CIRCLE;
                    break;
                default:
                    break;
            }
            // Passing null registers no new listener, so the listeners from the first share call
            // receive this result. An unmatched id leaves sharePlatform as it was.
            ShareApi.share(this, shareRequest, null);
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish, so every way of closing uses the fade animations instead
        // of the default transition.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }
}
