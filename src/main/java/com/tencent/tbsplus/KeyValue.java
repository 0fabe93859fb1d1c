/*
 * Holds one key string and one value string, both initially null.
 */
package com.tencent.tbsplus;

class KeyValue {
    String key;
    String value;

    KeyValue() {
    }
}
