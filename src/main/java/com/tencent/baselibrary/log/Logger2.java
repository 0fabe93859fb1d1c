/*
 * Wraps android.util.Log so that every message goes out under the tag QG, with a label, thread id
 * and caller. A separate logcat process copies the QG output into rotated files under logDir. A
 * single static instance holds all state, and the static methods read and change it.
 * startLoggingIn sets the directory, launches logcat and records the file name that LogUploader
 * must skip. flushLogs runs a one-off logcat dump if launching failed and deletes files older than
 * seven days. Messages reach a file only while that logcat process runs and enabled is true.
 */
package com.tencent.baselibrary.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class Logger2 {
    private static final String className = Logger2.class.getName();
    private static Logger2 instance = new Logger2();
    private final String tag = "QG";
    /**
     * 604800000 ms is 7 * 24 * 60 * 60 * 1000, seven days.
     */
    private final long maxAge = 604800000;
    /**
     * Passed to logcat -r in kilobytes: 1048576 / 1024 gives 1024 KB per file before rotation.
     */
    private long maxFileSize = 1048576L;
    private boolean enabled = true;
    /**
     * Set when launching logcat throws; flushLogs consumes and clears it.
     */
    private boolean needsLogcatDump;
    /**
     * Has no trailing separator; getLogDir adds one.
     */
    private String logDir = "/sdcard/tencent/QQGame/log";
    private boolean showCaller = true;
    /**
     * Holds a bare file name, not a path, so LogUploader can compare it with names from a
     * directory listing.
     */
    private String currentLogFile = "";

    private Logger2() {
    }

    public boolean startLogging() {
        return startLoggingAtLevel(Log.VERBOSE);
    }

    /**
     * Returns true only if the logcat process was launched. A disabled logger, unmounted storage,
     * or a directory that cannot be created returns false without launching anything. mkdir
     * creates only the last path level, so a missing parent directory also gives false.
     */
    public boolean startLoggingAtLevel(int level) {
        boolean started = false;
        if (enabled) {
            if (isStorageMounted()) {
                File dir = new File(getLogDir());
                if (dir.exists() || dir.mkdir()) {
                    String filename = nextLogFileName(dir);
                    String filePath = new File(dir, filename).getAbsolutePath();
                    try {
                        // Clears logcat's buffer first so that the new file does not begin with
                        // older buffered entries.
                        Runtime.getRuntime().exec("logcat -c");
                        // "*:S" silences every other tag, so only "QG" at the chosen level or
                        // above is written. -r (in kilobytes) and -n 4 make logcat rotate the file,
                        // keeping four older copies. currentLogFile is set only after exec succeeds.
                        Runtime.getRuntime().exec("logcat -v time -f " + filePath + " " + tag + ":" + levelToName(level) + " " + "*:S" + " -r " + this.maxFileSize / 1024 + " -n 4 ");
                        this.currentLogFile = filename;
                        started = true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        this.needsLogcatDump = true;
                    }
                }
            } else if (isStorageReadable()) {
                // read-only storage: no log file can be written
            }
        }
        return started;
    }

    /**
     * Removes every entry in logDir last modified more than maxAge ago, whatever its name,
     * including zips.
     */
    private void deleteExpiredLogs() {
        if (isStorageMounted()) {
            File dir = new File(this.logDir);
            String[] files = dir.list(new FilenameFilter() {
                public boolean accept(File dir, String filename) {
                    return System.currentTimeMillis() - new File(dir, filename).lastModified() > maxAge;
                }
            });
            if (files != null) {
                for (String file : files) {
                    new File(dir, file).delete();
                }
            }
        }
    }

    /**
     * Levels not listed here, such as Log.ASSERT, fall back to V, the least restrictive filter.
     */
    private String levelToName(int level) {
        switch (level) {
            case Log.VERBOSE:
                return "V";
            case Log.DEBUG:
                return "D";
            case Log.INFO:
                return "I";
            case Log.WARN:
                return "W";
            case Log.ERROR:
                return "E";
            default:
                return "V";
        }
    }

    /**
     * Names take the form yyMMdd_N with N from 1 to 10. The first N whose path does not exist or
     * is not a regular file is used, e.g. if _1 and _2 exist as files the result ends in _3.
     */
    private String nextLogFileName(File dir) {
        String datePart = new SimpleDateFormat("yyMMdd").format(new Date());
        for (int i = 1; i <= 10; i++) {
            String filename = datePart + "_" + i;
            File logFile = new File(dir, filename);
            if (!logFile.exists()) {
                return filename;
            }
            if (!logFile.isFile()) {
                return filename;
            }
        }
        // all slots used: shift each file down by one to free the last slot
        for (int i = 1; i < 10; i++) {
            new File(dir, datePart + "_" + (i + 1)).renameTo(new File(dir, datePart + "_" + i));
        }
        // After the shift, the old _10 has been renamed to _9, so this slot is free whenever the
        // renames succeeded.
        return datePart + "_10";
    }

    public boolean isStorageMounted() {
        return "mounted".equals(Environment.getExternalStorageState());
    }

    public boolean isStorageReadable() {
        String state = Environment.getExternalStorageState();
        return "mounted".equals(state) || "mounted_ro".equals(state);
    }

    private final void log(int logLevel, String labelString, String message) {
        logWithError(logLevel, labelString, message, null);
    }

    /**
     * Drops the message while logging is disabled. Otherwise it sends the message to logcat at
     * logLevel under tag QG, and the running logcat process picks it up from there.
     */
    private final void logWithError(int logLevel, String labelString, String message, Throwable err) {
        if (this.enabled) {
            Log.println(logLevel, tag, formatMessage(labelString, message, err));
        }
    }

    private String formatMessage(String labelString, String message, Throwable err) {
        String callerMethod;
        String stackTraceString;
        String labelString2 = TextUtils.isEmpty(labelString) ? "" : labelString;
        if (this.showCaller) {
            StackTraceElement[] elements = new Throwable().fillInStackTrace().getStackTrace();
            // Starting at index 3 skips formatMessage, logWithError and the next Logger2 frame.
            // The loop then steps over any further Logger2 frames, such as info() above log().
            int i = 3;
            // first stack frame outside this class
            while (true) {
                try {
                    if (i >= elements.length) {
                        callerMethod = "<unknown>";
                        break;
                    } else if (!className.equals(elements[i].getClassName())) {
                        String callerClass = elements[i].getClassName();
                        // Keeps only the simple class name after the last dot, e.g. com.x.Foo
                        // becomes Foo.
                        callerMethod = callerClass.substring(callerClass.lastIndexOf('.') + 1) + "." + elements[i].getMethodName() + "[@" + elements[i].getLineNumber() + "]";
                        break;
                    } else {
                        i++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callerMethod = "<unknown>";
                    break;
                }
            }
        } else {
            callerMethod = "<unknown>";
        }
        if (err != null) {
            stackTraceString = Log.getStackTraceString(err);
        } else {
            stackTraceString = null;
        }
        long tid = Thread.currentThread().getId();
        if (stackTraceString == null) {
            return String.format("%s [%d] %s: %s", labelString2, Long.valueOf(tid), callerMethod, message);
        }
        return String.format("%s [%d] %s: %s %s", labelString2, Long.valueOf(tid), callerMethod, message, stackTraceString);
    }

    public static void info(String labelString, String message) {
        instance.log(Log.INFO, labelString, message);
    }

    public static void debug(String labelString, String message) {
        instance.log(Log.DEBUG, labelString, message);
    }

    public static void error(String labelString, String message) {
        instance.log(Log.ERROR, labelString, message);
    }

    public static void errorWithThrowable(String labelString, String message, Throwable err) {
        instance.logWithError(Log.ERROR, labelString, message, err);
    }

    public static void warn(String labelString, String message) {
        instance.log(Log.WARN, labelString, message);
    }

    public static void setEnabled(boolean enable) {
        instance.enabled = enable;
    }

    public static boolean isEnabled() {
        return instance.enabled;
    }

    /**
     * The new directory applies to later calls, such as getLogDir and deleteExpiredLogs, even when
     * starting fails.
     */
    public static boolean startLoggingIn(String dir) {
        instance.logDir = dir;
        return instance.startLogging();
    }

    /**
     * The flag is cleared even if the dump command fails, so the dump runs at most once per failed
     * start. Expired-file deletion runs on every call.
     */
    public static void flushLogs() {
        if (instance.needsLogcatDump) {
            try {
                Runtime.getRuntime().exec("logcat -d");
            } catch (IOException e) {
                e.printStackTrace();
            }
            instance.needsLogcatDump = false;
        }
        instance.deleteExpiredLogs();
    }

    /**
     * Always ends with File.separator, e.g. /sdcard/tencent/QQGame/log becomes
     * /sdcard/tencent/QQGame/log/. LogUploader relies on this when it prefixes file names.
     */
    protected static String getLogDir() {
        String result = instance.logDir;
        if (!result.endsWith(File.separator)) {
            return result + File.separator;
        }
        return result;
    }

    /**
     * Returns the name from the last successful start; the value stays unchanged if a later start
     * fails.
     */
    protected static String getCurrentLogFile() {
        return instance.currentLogFile;
    }
}
