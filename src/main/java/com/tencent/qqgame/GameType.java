/*
 * Kinds of game the app can run, each paired with the lowercase string that getValue() returns.
 */
package com.tencent.qqgame;

public enum GameType {
    COCOS("cocos"), UNITY("unity"), SHELL("shell"), NONE("none"), LAUNCH("launch"), H5("h5");

    String value;
    GameType(String v) {
        value = v;
    }

    /**
     * The parse is case-sensitive. "apk" and "shell" both give SHELL, while null, "Unity" or any
     * unlisted text gives NONE. Every constant's own string maps back to that constant.
     */
    public static GameType getValue(String s) {
        if (s == null) {
            return NONE;
        }
        switch (s){
            case "apk":
            case "shell":
                return SHELL;
            case "cocos":
                return COCOS;
            case "unity":
                return UNITY;
            case "launch":
                return LAUNCH;
            case "h5":
                return H5;
            default:
                return NONE;
        }
    }

    public String getValue() {
        return value;
    }
}
