/*
 * Holds a state, code, title and message; both numbers start at -1.
 */
package com.tencent.tbsplus;

class InfoHolder {
    int state = -1;
    int code = -1;
    String title = "";
    String message = "";

    InfoHolder() {
    }
}
