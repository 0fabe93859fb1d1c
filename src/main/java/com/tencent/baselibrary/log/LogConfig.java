/*
 * Plain data holder for logging settings and the owner and label pairs whose logs get uploaded.
 */
package com.tencent.baselibrary.log;

public class LogConfig {
    public int level;
    public long sizeLimit;
    public boolean enabled;
    public LogEntry[] entries;

    public static class LogEntry {
        public String owner;
        public String label;
    }
}
