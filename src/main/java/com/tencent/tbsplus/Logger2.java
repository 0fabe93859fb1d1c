/*
 * Static logging entry points for a tag and message, plus an error variant taking a Throwable.
 */
package com.tencent.tbsplus;

class Logger2 {
    public static void log(String tag, String data) {

    }

    public static void logError(String tag, String data, Throwable e) {

    }
}
