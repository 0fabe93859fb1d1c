// Stand-in for the QQ SDK: receives the outcome of a share.
package com.tencent.tauth;

/** Called on the main thread. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
