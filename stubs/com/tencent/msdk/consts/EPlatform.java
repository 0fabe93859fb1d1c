// Stand-in for the MSDK sign-in SDK: the platform an account signs in with.
package com.tencent.msdk.consts;

/** The platforms the app tells apart, each with the int value that LoginRet.platform carries. */
public enum EPlatform {
    ePlatform_None(0),
    ePlatform_Weixin(1),
    ePlatform_QQ(2);

    private final int value;

    EPlatform(int value) {
        this.value = value;
    }

    public int val() {
        return value;
    }

    /** The platform with this value; ePlatform_None for any unknown value. */
    public static EPlatform getEnum(int value) {
        for (EPlatform p : values()) {
            if (p.value == value) {
                return p;
            }
        }
        return ePlatform_None;
    }
}
