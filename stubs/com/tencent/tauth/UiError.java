// Stand-in for the QQ SDK: the error a share answers with.
package com.tencent.tauth;

/** Plain data. */
public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
