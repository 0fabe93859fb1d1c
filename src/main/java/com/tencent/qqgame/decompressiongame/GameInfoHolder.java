/*
 * Holds one current GameInfo in a static field for the whole process: setCurrent replaces it,
 * clear resets it to null, and getCurrent returns null until something is set. GameInfo carries an
 * id, a package name, a launch type and a parameter as public mutable fields.
 */
package com.tencent.qqgame.decompressiongame;

/**
 * 保存当前的游戏信息
 */
public class GameInfoHolder {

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
        public long gameId;
        public String packageName;
        public int launchType;
        public String launchParam;

        public GameInfo(long gameId, String packageName, int launchType, String launchParam) {
            this.gameId = gameId;
            this.packageName = packageName;
            this.launchType = launchType;
            this.launchParam = launchParam;
        }
    }
}
