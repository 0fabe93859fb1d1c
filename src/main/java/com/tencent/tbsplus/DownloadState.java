/*
 * Two-state value for a download: idle, or downloading.
 */
package com.tencent.tbsplus;

enum DownloadState {
    IDLE, DOWNLOADING
}
