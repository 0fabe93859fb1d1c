/*
 * Serializable pair of string key and string value, the element type of WakeupResponse.extInfo.
 */
package com.tencent.qqgame.sdk.model.data;

import java.io.Serializable;

public class KVPair implements Serializable {

    private static final long serialVersionUID = 1L;

    public String key;
    public String value;
}
