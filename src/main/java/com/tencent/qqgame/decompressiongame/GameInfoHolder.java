package com.tencent.qqgame.decompressiongame;

/**
 * 保存当前的游戏信息
 */
public class GameInfoHolder {

    /**
     * One process-wide value. setCurrent replaces it, and getCurrent returns null before the first
     * set or after clear().
     */
    private static GameInfo currentInfo;

    public static GameInfo getCurrent() {
        return currentInfo;
    }

    public static void setCurrent(GameInfo info) {
        currentInfo = info;
    }

    public static void clear() {
        currentInfo = null;
    }

    public static class GameInfo {
        public long timestamp;
        public String url;
        public int versionCode;
        public String checksum;

        public GameInfo(long timestamp, String url, int versionCode, String checksum) {
            this.timestamp = timestamp;
            this.url = url;
            this.versionCode = versionCode;
            this.checksum = checksum;
        }
    }
}
