/*
 * Packs recent log files into a zip and posts it as a multipart form upload. uploadLogs walks the
 * config entries and keeps the first one whose owner the UserFilter accepts and for which
 * zipRecentLogs builds a zip. It sends that zip through uploadFile and then deletes it, whatever
 * the outcome. zipRecentLogs reads the directory and current file name from Logger2 and hands the
 * chosen paths to ZipWriter. The static cookie, set through setCookie, is shared by every upload
 * and sent only when non-null.
 */
package com.tencent.baselibrary.log;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Comparator;
import java.util.zip.Adler32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LogUploader {
    private static String cookie;

    /**
     * Builds the name from the label and the current time in milliseconds, e.g. label a at time
     * 1000 gives z_a_1000.zip.
     */
    private static String createZipName(String owner, String label) {
        return "z_" + label + "_" + System.currentTimeMillis() + ".zip";
    }

    /**
     * Returns the absolute path of a new zip holding the newest matching files, or null when none
     * match or zipping fails. Only names that start with the label plus an underscore are taken,
     * and the file logcat is writing to now is left out.
     */
    private static String zipRecentLogs(String owner, final String label, long sizeLimit) {
        String zipName;
        // A zero or negative limit falls back to 3145728 bytes (3 MiB).
        if (sizeLimit <= 0) {
            sizeLimit = 3145728;
        }
        // getLogDir always ends with a separator, so the plain concatenation below yields valid
        // paths.
        final String logDir = Logger2.getLogDir();
        final String currentLogFile = Logger2.getCurrentLogFile();
        String[] logFiles = new File(logDir).list(new FilenameFilter() {
            public boolean accept(File file, String fileName) {
                return fileName.startsWith(label + "_") && !currentLogFile.equals(fileName);
            }
        });
        // list returns null when the directory is missing or unreadable, and that case returns
        // null just as an empty match does.
        if (logFiles == null || logFiles.length <= 0) {
            return null;
        }
        String[] files = new String[logFiles.length];
        for (int index = 0; index < logFiles.length; index++) {
            files[index] = logDir + logFiles[index];
        }
        // newest files first
        Arrays.sort(files, new Comparator<Object>() {
            public int compare(Object o1, Object o2) {
                return compareFiles((String) o1, (String) o2);
            }

            public int compareFiles(String fileName1, String fileName2) {
                long time1 = new File(fileName1).lastModified();
                long time2 = new File(fileName2).lastModified();
                if (time1 > time2) {
                    return -1;
                }
                if (time1 < time2) {
                    return 1;
                }
                return 0;
            }
        });
        // The newest file's size on disk (not its path's length) starts the total.
        int totalSize = (int) new File(files[0]).length();
        int count = 1;
        // Sizes are summed newest-first and the loop stops at the first file that brings the total
        // to sizeLimit or above; count is how many leading entries zipFiles reads, so it includes
        // the last file that fits.
        for (int i = 1; i < files.length; i++) {
            // Example with the 3 MiB default: sizes of 1, 1.5 and 1 MiB give totals of 1, then 2.5
            // (count becomes 2), then 3.5 (break), so two files are zipped. The newest file is
            // zipped even if it alone exceeds the limit.
            totalSize = (int) (((long) totalSize) + new File(files[i]).length());
            if (((long) totalSize) >= sizeLimit) {
                break;
            }
            count = i + 1;
        }
        zipName = createZipName(owner, label);
        // The zip is written into the log directory itself, where Logger2's age-based cleanup also
        // reaches it.
        String zipPath = new File(logDir, zipName).getAbsolutePath();
        if (new ZipWriter().zipFiles(files, count, zipPath)) {
            return zipPath;
        }
        return null;
    }

    /**
     * Posts the file as a single multipart part named user_log. It returns true only if the whole
     * response body contains the text "result":0, with the trailing comma. Any Exception is logged
     * and returns false, while any other Throwable is rethrown after the connection is dropped.
     */
    private static boolean uploadFile(String fileName, String uin, String destUrl) {
        String lineEnd = "\r\n";
        HttpURLConnection connection = null;
        try (FileInputStream fStream = new FileInputStream(new File(fileName))) {
            boolean success = false;
            URL url = new URL(destUrl);
            connection = (HttpURLConnection) url.openConnection();
            if (cookie != null) {
                // uin is added to the stored cookie as user_id, so it is sent only when a cookie
                // was set.
                connection.setRequestProperty("Cookie", cookie + ";user_id=" + uin);
            }
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            // The boundary is the literal *****. The body lines below must use the same string
            // with a leading -- and, on the closing line, a trailing -- as well.
            connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "*****");
            DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
            dos.writeBytes("--" + "*****" + lineEnd);
            dos.writeBytes("Content-Disposition: form-data; name=\"user_log\";filename=\"" + new File(fileName).getName() + "\"" + lineEnd);
            dos.writeBytes(lineEnd);
            // The file is copied in chunks of at most 1048576 bytes (1 MiB), re-sized from
            // available() after each read; only the bytes each read returned are written.
            int bufferSize = Math.min(fStream.available(), 1048576);
            byte[] buffer = new byte[bufferSize];
            // The loop ends when read returns -1 at end of file, or 0 when the buffer has zero
            // length. A zero-length buffer happens with an empty file, which then uploads an empty
            // part.
            for (int byteCounter = fStream.read(buffer, 0, bufferSize); byteCounter > 0; byteCounter = fStream.read(buffer, 0, bufferSize)) {
                dos.write(buffer, 0, byteCounter);
                bufferSize = Math.min(fStream.available(), 1048576);
            }
            dos.writeBytes(lineEnd);
            dos.writeBytes("--" + "*****" + "--" + lineEnd);
            fStream.close();
            dos.flush();
            // Closing dos finishes the request body, and getInputStream below then waits for the
            // server's reply.
            dos.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String responseStr = "";
            // Lines are joined without separators, so the match below searches one continuous
            // string.
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                responseStr = responseStr + line;
            }
            reader.close();
            Logger2.info("LogExtracter", "responseStr " + responseStr);
            // Example: a body of {"result":0,"msg":"ok"} counts as success, but {"result":0} with
            // no comma after the 0 does not.
            if (responseStr.contains("\"result\":0,")) {
                success = true;
            }
            if (connection != null) {
                connection.disconnect();
            }
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.info("LogExtracter", "upload error " + e.toString());
            if (connection != null) {
                connection.disconnect();
            }
            return false;
        } catch (Throwable th) {
            if (connection != null) {
                connection.disconnect();
            }
            throw th;
        }
    }

    /**
     * Returns true when nothing was uploaded: a null config, null entries, no owner accepted by
     * filter, or no zip produced. Otherwise the first zip built decides the result and later
     * entries are not tried. filter must be non-null whenever entries has any element.
     */
    public static boolean uploadLogs(LogConfig config, UserFilter filter, String url) {
        if (config != null) {
            // A disabled config turns off further log output and runs flushLogs, which also prunes
            // week-old files, before any zipping starts.
            if (!config.enabled) {
                Logger2.setEnabled(false);
                Logger2.flushLogs();
            }
            LogConfig.LogEntry[] entries = config.entries;
            if (entries != null) {
                for (LogConfig.LogEntry entry : entries) {
                    if (filter.matches(entry.owner)) {
                        String fileName = zipRecentLogs(entry.owner, entry.label, config.sizeLimit);
                        if (fileName != null) {
                            boolean success = uploadFile(fileName, entry.owner, url);
                            // The zip is removed whether or not the upload succeeded.
                            new File(fileName).delete();
                            return success;
                        }
                    }
                }
            }
        }
        return true;
    }

    public static void setCookie(String value) {
        cookie = value;
    }

    /**
     * Accepts an owner only if it equals one of three keys, each made of the prefix s_qimei, s_qq
     * or s_wx followed by the matching constructor argument. For example, qq 123 gives the key
     * s_qq123. A null or empty argument leaves its key as the bare prefix, which then matches an
     * owner equal to that prefix.
     */
    public static class UserFilter {
        private String qimeiKey = "s_qimei";
        private String qqKey = "s_qq";
        private String wxKey = "s_wx";

        public UserFilter(String qimei, String qq, String wx) {
            if (!TextUtils.isEmpty(qimei)) {
                this.qimeiKey += qimei;
            }
            if (!TextUtils.isEmpty(qq)) {
                this.qqKey += qq;
            }
            if (!TextUtils.isEmpty(wx)) {
                this.wxKey += wx;
            }
        }

        /**
         * Null or empty owners are rejected before any comparison.
         */
        public boolean matches(String owner) {
            return !TextUtils.isEmpty(owner) && (this.qimeiKey.equals(owner) || this.qqKey.equals(owner) || this.wxKey.equals(owner));
        }

        /**
         * Joins the three keys with |, e.g. s_qimei|s_qq123|s_wx.
         */
        public String toString() {
            return this.qimeiKey + "|" + this.qqKey + "|" + this.wxKey;
        }
    }

    public static class ZipWriter {
        /**
         * Writes the first count entries of files, each stored under its bare file name. On any
         * exception the files are closed, the partial zip is removed and false is returned.
         */
        public boolean zipFiles(String[] files, int count, String zipFile) {
            BufferedInputStream buf = null;
            try (FileOutputStream dest = new FileOutputStream(zipFile)) {
                // The Adler32 checksum covers the compressed bytes written to the file, not the
                // source data, and it is only printed.
                CheckedOutputStream checksum = new CheckedOutputStream(dest, new Adler32());
                ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(checksum));
                // 34816 bytes is used both as the copy buffer size and as the BufferedInputStream
                // size.
                byte[] data = new byte[34816];
                for (int i = 0; i < count; i++) {
                    System.out.println("Adding: " + files[i]);
                    FileInputStream fi = new FileInputStream(files[i]);
                    buf = new BufferedInputStream(fi, 34816);
                    out.putNextEntry(new ZipEntry(new File(files[i]).getName()));
                    while (true) {
                        int read = buf.read(data, 0, 34816);
                        if (read == -1) {
                            break;
                        }
                        out.write(data, 0, read);
                    }
                    buf.close();
                }
                // Closing out writes the zip's central directory and closes the chained streams
                // down to dest. Without this step the archive cannot be read.
                out.close();
                System.out.println("checksum: " + checksum.getChecksum().getValue());
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // buf holds the last stream opened in the loop. Streams for earlier files were
                // already closed after they were copied.
                if (buf != null) {
                    try {
                        buf.close();
                    } catch (IOException ignored) {
                    }
                }
                new File(zipFile).delete();
            }
            return false;
        }
    }
}
