/*
 * Receives EmbeddedUnZipper's entry progress, byte progress, success and coded errors, each tagged
 * with its eid.
 */
package com.tencent.qqgame.testembeddedgame.embedded;

public interface UnZipStatusListener {
    void onSuccess(String eid);

    void onProgress(int curIndex, int total, String eid);

    void onFileProgress(int curOffSet, int fileTotal, String eid);

    void onError(int errorCode, String errorMsg, String eid);
}
