/*
 * Each start spawns a thread that runs run(). It measures the temp file, asks the server for the
 * rest with a Range header, appends to or rewrites the temp file, and reports start, progress,
 * completion or failure to the observer saved by start. cancel only sets a flag that the copy loop
 * checks between reads. complete, called afterwards, renames the temp file and drops the task from
 * DownloadManager's shared map.
 */
package com.tencent.component.net.download.multiplex.download;

import com.tencent.baselibrary.log.Logger2;
import com.tencent.component.net.download.multiplex.task.BaseTask;
import com.tencent.component.net.download.multiplex.task.TaskObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL over HTTP into "file.tmp" on a thread of its own; complete() gives it the file's
 * name. A started again task asks only for the bytes it lacks.
 */
public class BaseDownloadTask extends BaseTask implements Runnable {
    private static final String TAG = "BaseDownloadTask";

    private final String url;
    private final File file;
    private final File tmpFile;
    /**
     * These are volatile because the download thread writes them while other threads read them
     * through the getters and cancel.
     */
    private volatile TaskObserver observer;
    private volatile boolean canceled;
    private volatile long contentLength;
    private volatile long downloadedLength;

    public BaseDownloadTask(String url, File file) {
        this.url = url;
        this.file = file;
        this.tmpFile = new File(file.getPath() + ".tmp");
    }

    public String getUrl() {
        return url;
    }

    /**
     * The whole size of the file, as the server tells it.
     */
    public long getContentLength() {
        return contentLength;
    }

    public long getDownloadedLength() {
        return downloadedLength;
    }

    public void start(TaskObserver observer) {
        this.observer = observer;
        canceled = false;
        new Thread(this, TAG).start();
    }

    /**
     * Stops the download; the observer is told nothing more.
     */
    public void cancel() {
        canceled = true;
    }

    /**
     * Moves the downloaded file to its name and forgets the task.
     */
    public void complete() {
        file.delete();
        tmpFile.renameTo(file);
        DownloadManager.tasks.remove(url);
    }

    @Override
    public void run() {
        observer.onTaskStarted(this);
        HttpURLConnection connection = null;
        try {
            // The resume offset is the number of bytes already in the temp file, and 0 when the
            // file does not exist.
            downloadedLength = tmpFile.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (downloadedLength > 0) {
                connection.setRequestProperty("Range", "bytes=" + downloadedLength + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            // A 200 means the whole file is being sent again, e.g. by a server that ignores Range,
            // so counting restarts at 0 and the file is overwritten below.
            if (code == HttpURLConnection.HTTP_OK) {
                downloadedLength = 0;
            }
            // E.g. 1000 bytes kept and a 206 with Content-Length 4000 give a total of 5000.
            contentLength = downloadedLength + connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmpFile, code == HttpURLConnection.HTTP_PARTIAL);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // The loop stops at the end of the stream or after a cancel; a cancel only takes
                // effect between reads.
                while (!canceled && (len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                    downloadedLength += len;
                    observer.onTaskProgress(this);
                }
            } finally {
                out.close();
                in.close();
            }
            // Completion does not move the file; that waits for complete().
            if (!canceled) {
                observer.onTaskCompleted(this);
            }
        } catch (IOException e) {
            Logger2.error(TAG, "download " + url + " failed: " + e);
            if (!canceled) {
                observer.onTaskFailed(this);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
