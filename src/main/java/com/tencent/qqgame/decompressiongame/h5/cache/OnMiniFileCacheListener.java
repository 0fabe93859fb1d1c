/*
 * Callback contract for MiniFileCache; the shown cache code calls only onCacheFound, with version
 * -1 when no zip package is configured.
 */
package com.tencent.qqgame.decompressiongame.h5.cache;

/**
 * minifilecache回调接口
 */
public interface OnMiniFileCacheListener {
    void onCacheFound(String url, String cachePath, int versionCode);
    void onDownProcess(int percent, int completeSize, int totalSize);
    void onDownloadComplete();
}
