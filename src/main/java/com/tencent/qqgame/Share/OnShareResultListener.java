package com.tencent.qqgame.Share;

/**
 * 分享回调接口
 */
public interface OnShareResultListener {
    /** 分享成功 */
    void onShareComplete();

    /**
     * 分享失败
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    void onShareError(int errorCode,String errorMsg);

    /** 分享取消 */
    void onShareCancel();
}
