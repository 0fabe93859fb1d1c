package com.tencent.component.net.download.multiplex.download.storage;

import com.tencent.component.net.download.DownloadPathUtil;

public class DownloadStorage {
    /**
     * The "log" folder of the QQGame directory, on external storage when it is writable.
     */
    public static String getLogDir() {
        return DownloadPathUtil.getDirectory(130000, true, false);
    }
}
