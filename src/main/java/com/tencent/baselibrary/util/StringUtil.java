package com.tencent.baselibrary.util;

public class StringUtil {
    /**
     * Null becomes "", so the value can be stored and appended to paths safely.
     */
    public static String convert(String value) {
        return value == null ? "" : value;
    }

    /**
     * True when value is not empty and every character of it is c.
     */
    public static boolean consistsOf(String value, char c) {
        return value != null && !value.isEmpty() && value.replace(String.valueOf(c), "").isEmpty();
    }
}
