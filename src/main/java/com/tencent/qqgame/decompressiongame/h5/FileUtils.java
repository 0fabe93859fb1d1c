/*
 * Path and file helpers for the mini game code. getFilesRootPath creates a QQGame folder under the
 * app's internal files dir, and getAppSubPath and ensureDirectory build directories under it. The
 * write helpers either append to a file or delete it and write it anew. Most failures are logged
 * or reported as a false return instead of thrown.
 */
package com.tencent.qqgame.decompressiongame.h5;

import android.text.TextUtils;

import com.tencent.qqgame.QQGameApp;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileUtils {
    /**
     * Built once, when the class loads, from the package name; QQGameApp.getInstance() must
     * already return the app by the first use of FileUtils.
     */
    public static final String appDataPath = "/tencent/QQGame/" + QQGameApp.getInstance().getPackageName();
    /**
     * Returns <filesDir>/QQGame, creating it when absent; the result of mkdirs is not checked, so
     * the path comes back even if creation failed.
     */
    public static String getFilesRootPath() {
        String appFilesDir = QQGameApp.getInstance().getFilesDir().getAbsolutePath();
        File dir = new File(appFilesDir + "/QQGame");
        if(!dir.exists()) {
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath();
        return path;
    }

    public static String getAppSubPath(String subPath) {
        String path = getFilesRootPath();
        if (!TextUtils.isEmpty(subPath)) {
            // subPath is joined as is, so it must start with a separator: "/MiniGame" gives
            // <root>/MiniGame.
            path = path + subPath;
        }
        return ensureDirectory(path, false);
    }


    /**
     * Creates dir when missing and returns its absolute path; the .nomedia marker is written only
     * when this call creates the directory, never for one that already exists.
     */
    public static String ensureDirectory(String dir, boolean createNoMediaHint) {
        File path = new File(dir);
        if (!path.exists()) {
            path.mkdirs();
            if (createNoMediaHint) {
                File f = new File(dir + File.separator + ".nomedia");
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path.getAbsolutePath();
    }

/////////////////////////////////////////////
// 文件处理
/////////////////////////////////////////////
    public static boolean writeBytes(byte[] bytes, String filePath, boolean isAppended) {
        // Writes bytes to filePath, appending or replacing; returns true only after the whole
        // array was written, false for null bytes or an IO failure.
        boolean ret = false;
        if (bytes != null) {
            File file = new File(filePath);
            if (isAppended) {
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        return ret;
                    }
                }
            } else {
                // Overwrite mode deletes the old file first, so a write that then fails leaves no
                // old content behind.
                if (file.exists()) {
                    FileUtils.deleteFile(filePath);
                }
            }
            FileOutputStream fileOutputStream = null;
            try {
                // createNewFile returns false without error when the file already exists, as in
                // append mode.
                file.createNewFile();
                // isAppended is passed through, so append mode writes after the existing bytes
                // instead of truncating.
                fileOutputStream = new FileOutputStream(file, isAppended);
                fileOutputStream.write(bytes);
                ret = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return ret;
    }

    /**
     * 删除文件
     *
     * @param pathAndName 文件完整路径，包括文件名
     * @return 是否删除成功
     */
    public static boolean deleteFile(String pathAndName) {
        // Returns false for a directory or a missing path and leaves both untouched.
        File file = new File(pathAndName);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 文件写入字符串
     *
     * @param fileName    文件名，包括路径和后缀名
     * @param text        要写入的字符串
     * @param encoding    字符编码
     * @param append      true为追加模式；false为覆盖模式
     */
    public static boolean writeText(String fileName, String text, String encoding, boolean append) {
        // Writes text through a BufferedWriter; the flag is set once write returns, and the
        // finally block closes the writers.
        boolean ret = false;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        File file = new File(fileName);
        if (append) {
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    return ret;
                }
            }
        } else {
            if (file.exists()) {
                FileUtils.deleteFile(fileName);
            }
        }
        // An empty encoding falls back to utf-8; an unknown name makes OutputStreamWriter throw
        // UnsupportedEncodingException, an IOException, so false is returned.
        if (TextUtils.isEmpty(encoding)) {
            encoding = "utf-8";
        }
        FileOutputStream fileOutputStream = null;

        try {
        	/*
        	 * 以FileOutputStream输出流对象来创建OutputStreamWriter对象，
        	 * 以OutputStreamWriter对象来创建write对象
        	 */
            fileOutputStream = new FileOutputStream(file, append);
            osw = new OutputStreamWriter(fileOutputStream, encoding);
            bw = new BufferedWriter(osw);
            bw.write(text);
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing bw first flushes its buffered text through osw into the file stream.
                if (bw != null) {
                    bw.close();
                }
                if (osw != null) {
                    osw.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 判定指定文件是否存在
     *
     * @param fileName 文件名，包括路径和后缀名
     * @return 如果存在返回true，否则返回false
     */
    public static boolean fileExists(String fileName) {
        // Any exception, such as the NullPointerException the File constructor throws for a null
        // name, gives false.
        try {
            File f = new File(fileName);
            return f.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Creates the parent directories of a file path, taking the text before the last separator:
     * "a/b/c.txt" creates "a/b", and "d/tmp/" creates "d/tmp" itself. Returns false when there is
     * no separator, and true when the directory already exists.
     */
    public static boolean mkdirsForFile(String file) {
        boolean r = false;
        String path = getParentDirectory(file);
        if (isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        // Also runs when the path exists as a regular file, in which case mkdirs returns false.
        if (!f.exists() || !f.isDirectory()) {
            r = f.mkdirs();
        } else {
            r = true;
        }
        return r;
    }

    /**
     * Returns the text before the last separator, "" when there is none ("/x" also gives ""), and
     * a null or empty input unchanged.
     */
    public static String getParentDirectory(String filePath) {
        if(!isEmpty(filePath)) {
            int lastIndexOfSep = filePath.lastIndexOf(File.separator);
            if (lastIndexOfSep != -1) {
                return filePath.substring(0, lastIndexOfSep);
            }
            else
                return "";
        }
        else
            return filePath;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }


}
