/*
 * Runs one QQ or QQ Zone share. It reads the ShareRequest passed under IEX_QQ_SHARE_MSG, turns it
 * into SDK params with ShareApi.buildShareBundle and hands them to a fresh Tencent instance. Each
 * outcome is reported through ShareApi.getResultListener(), after which the activity finishes. The
 * outcomes are a bundle error, an unknown platform, and the SDK's complete, error or cancel
 * callback. SDK results come back through onActivityResult, which routes them to the same
 * uiListener.
 */
package com.tencent.qqgame.Share;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.activity.BaseActivity;
import com.tencent.baselibrary.log.Logger2;
import com.tencent.qqgame.sdk.constants.Protocol.SharePlatform;
import com.tencent.qqgame.sdk.model.ShareRequest;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQSActivity extends BaseActivity {

    private com.tencent.tauth.Tencent tencent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareRequest shareRequest = (ShareRequest) getIntent().getSerializableExtra("IEX_QQ_SHARE_MSG");

        tencent = ShareApi.createTencent(this);

        // buildShareBundle must run before the platform check below. For a local picture aimed at
        // QQ_ZONE it rewrites shareRequest.sharePlatform to QQ, so the branch then calls shareToQQ
        // with cflag set.
        Bundle params = ShareApi.buildShareBundle(this, shareRequest);

        // getInt gives 0 when no code was stored, but the code is only used when errMsg is
        // non-null.
        int error = params.getInt("MSG_ERROR_CODE");
        // MSG_ERROR and its MSG_ERROR_CODE are set only when the icon or the local picture is
        // missing.
        String errMsg = params.getString("MSG_ERROR");

        if (errMsg != null) {
            ShareApi.getResultListener().onShareError(error, errMsg);
            finish();
        } else {
            // 1: QQ, 2: QQ空间
            if (shareRequest.sharePlatform == SharePlatform.QQ) {
                tencent.shareToQQ(this, params, uiListener);
            } else if (shareRequest.sharePlatform == SharePlatform.QQ_ZONE) {
                tencent.shareToQzone(this, params, uiListener);
            } else {
                ShareApi.getResultListener().onShareError(ShareApi.ErrorCode.PLATFORM_NO_MATCH,
                    "sharePlatform errorMsg");
                finish();
            }
        }
    }

    /**
     * This listener is used by both share calls and by onActivityResult. Each callback forwards to
     * ShareApi's dispatcher and finishes, so the activity lives for a single share.
     */
    private IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            ShareApi.getResultListener().onShareComplete();
            finish();
        }

        @Override
        public void onError(UiError e) {
            // The SDK's own code and message go into the text, while the reported code is always
            // APP_ERROR.
            ShareApi.getResultListener().onShareError(ShareApi.ErrorCode.APP_ERROR, e.errorCode + " " + e.errorMessage);
            finish();
        }

        @Override
        public void onCancel() {
            Logger2.info("ShareActivity","onCancel  ");
            ShareApi.getResultListener().onShareCancel();
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This lets the QQ SDK deliver the result of the share it started to uiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
    }

}
