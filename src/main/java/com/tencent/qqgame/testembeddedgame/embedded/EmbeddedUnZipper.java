/*
 * Extracts a zip archive into a destination folder and reports entry progress, byte progress,
 * success and numbered errors to an optional UnZipStatusListener. Each callback carries the tag
 * given at construction. unZip hands off to doUnZip, which creates the destination, walks the
 * entries in archive order, skips names that would land outside the destination, creates parent
 * folders, and then copies each file in 1024-byte chunks. It returns false for null arguments, a
 * destination that cannot be created, or an exception thrown during extraction.
 */
package com.tencent.qqgame.testembeddedgame.embedded;

import android.os.Build;

import com.tencent.baselibrary.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class EmbeddedUnZipper {
    /**
     * Passed unchanged as the eid argument of every listener callback, so one listener can tell
     * several unzippers apart.
     */
    private String tag = "";

    public EmbeddedUnZipper(String tag) {
        this.tag = tag;
    }

    /**
     * A missing listener is only logged; extraction still runs and reports through the return
     * value alone.
     */
    public boolean unZip(File src, File destRoot, UnZipStatusListener listener) {
        if (listener == null) {
            Logger2.error("EmbeddedUnZip", "unZip listener no set");
        }

        return doUnZip(src, destRoot, listener);
    }

    private boolean doUnZip(File src, File destRoot, UnZipStatusListener listener) {
        boolean ret = true;
        if (src == null || destRoot == null) {
            ret = false;

            Logger2.error("EmbeddedUnZip", "doUpZip src or destRoot is null");

            return ret;
        }

        Logger2.info("EmbeddedUnZip", "doUpZip src:" + src + ", destRoot:" + destRoot);

        // An existing destination is reused as it is; extraction stops with code 1 only when the
        // destination is missing and mkdirs fails.
        if (!destRoot.exists() && !destRoot.mkdirs()) {
            if (listener != null) {
                Logger2.debug("EmbeddedUnZip", "fail to mkdir " + destRoot.getAbsolutePath());

                listener.onError(1, "fail to mkdir " + destRoot.getAbsolutePath(), tag);
            }
            ret = false;
            return ret;
        }

        // Declared outside the try so the finally block can close whatever an exception left open;
        // in and out only ever hold the latest entry's streams.
        ZipFile zipFile = null;
        InputStream in = null;
        FileOutputStream out = null;

        try {
            // 条目名按gbk解码
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The charset constructor exists only from API 24; older devices use the default
                // constructor, which decodes names as UTF-8.
                zipFile = new ZipFile(src, Charset.forName("gbk"));
            } else {
                zipFile = new ZipFile(src);
            }
            // total counts every entry, including ones skipped below. With three entries where the
            // first is skipped, onProgress still reports 1/3, 2/3 and 3/3.
            final int total = zipFile.size();
            int curIndex = 0;

            for (Enumeration entries = zipFile.entries();
                 entries.hasMoreElements(); ) {
                curIndex++;

                if (listener != null) {
                    listener.onProgress(curIndex, total, tag);
                }

                ZipEntry entry = (ZipEntry) entries.nextElement();

                String entryPath = entry.getName();

                // Quick filter that drops any name containing "../" before a File is built;
                // isInsideRoot catches what it misses, such as a bare "..".
                if (entry.getName().contains("../")) {
                    continue;
                }

                File file = new File(destRoot, entryPath);

                // An IOException from resolving canonical paths is caught below as code 3 and ends
                // the whole extraction.
                if (!isInsideRoot(destRoot, file)) {
                    Logger2.error("EmbeddedUnZip", "skip entry outside destRoot: " + entryPath);
                    continue;
                }

                // Creates the entry's parent folders
                createTopDirectory(destRoot,entry.getName());

                // A failed folder creation is reported with code 2, but extraction continues and
                // the return value stays true.
                if (entry.isDirectory()) {
                    if (!file.exists() && !file.mkdirs()) {
                        Logger2.debug("EmbeddedUnZip", "fail to mkdir " + file.getAbsolutePath());
                        if (listener != null) {
                            listener.onError(2, "fail to mkdir " + file.getAbsolutePath(), tag);
                        }
                    }
                } else {
                    // getSize returns -1 when the archive does not record a size, and that -1 is
                    // then passed as fileTotal.
                    final int size = (int) entry.getSize();
                    in = zipFile.getInputStream(entry);
                    out = new FileOutputStream(file);

                    int len = 0;
                    byte[] buffer = new byte[1024];
                    int fileCurOffSet = 0;
                    // When each read fills the buffer, a 2500-byte entry reports offsets of 1024,
                    // 2048 and 2500.
                    while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                        out.write(buffer, 0, len);
                        fileCurOffSet += len;

                        if (listener != null) {
                            listener.onFileProgress(fileCurOffSet, size, tag);
                        }
                    }

                    // Closed per entry so file handles do not pile up across a large archive.
                    out.close();
                    in.close();
                }
            }

            zipFile.close();

            Logger2.debug("EmbeddedUnZip", "success to unzip " + src.getAbsolutePath());

            if (listener != null) {
                listener.onSuccess(tag);
            }
        } catch (Exception e) {
            e.printStackTrace();

            ret = false;

            if (listener != null) {
                listener.onError(3, e.toString(), tag);
            }

        } finally {

            // Close failures are reported with code 4 but do not change ret, so a completed
            // extraction still returns true.
            try {
                if (zipFile != null) {
                    zipFile.close();
                }

                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }

            } catch (Exception e) {
                e.printStackTrace();

                if (listener != null) {
                    listener.onError(4, e.toString(), tag);
                }
            }
        }

        return ret;
    }

    /**
     * Canonical paths resolve ".", ".." and symbolic links, so the check compares real locations;
     * the added separator stops a sibling folder such as "embedded2" from matching a root named
     * "embedded".
     */
    private boolean isInsideRoot(File root, File file) throws IOException {
        String rootPath = root.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(rootPath) || filePath.startsWith(rootPath + File.separator);
    }

    /**
     * Failures are only logged, so a missing parent folder shows up later as an exception from
     * FileOutputStream.
     */
    private void createTopDirectory(File destRoot,String zipEntryName) {
        if (!destRoot.exists()) {
            if (!destRoot.mkdirs()) {
                return;
            }
        }
        // Trailing empty strings are dropped. "dir/" gives one part and creates nothing; "dir/x"
        // creates dir, "a/b/x" creates a/b.
        String[] paths = zipEntryName.split("/");
        if (paths.length > 1) {
            File topDir = new File(destRoot, zipEntryName).getParentFile();
            if (!topDir.exists()) {
                if (!topDir.mkdirs()) {
                    Logger2.error("EmbeddedUnZip", "createDirectory fail to mkdir " + topDir.getAbsolutePath());
                } else {
                    Logger2.debug("EmbeddedUnZip", "createDirectory success : " + topDir.getAbsolutePath());
                }
            }else{
                Logger2.debug("EmbeddedUnZip", "createDirectory exists  ");
            }
        }
    }

}
