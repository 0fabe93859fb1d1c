package com.tencent.baselibrary.util;

public class StringUtil {
    /**
     * Null becomes "", so the value can be stored and appended to paths safely.
     */
    public static String convert(String value) {
        return value == null ? "" : value;
    }

}
