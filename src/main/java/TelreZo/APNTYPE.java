/*
 * Defines a fixed set of APN type constants as shared objects, each pairing an int code with its
 * name string, in the style of an enumeration class. Every code from 2 upward is a distinct power
 * of two, so the codes can be read as bit flags. The objects themselves are stored by a separate
 * dense index from 0 to 16. The private constructor registers each instance in a static array
 * while the class initializes, and both convert methods scan that array to map a code or a name
 * back to its instance.
 */
package TelreZo;

public final class APNTYPE implements java.io.Serializable
{
    /**
    * 未知APN
    */
    public static final int _APNTYPE_UNKNOWN = 0;

    /**
    * 默认type
    */
    public static final int _APNTYPE_DEFAULT = 1;

    public static final int _APNTYPE_CMNET = 2;

    public static final int _APNTYPE_CMWAP = 4;

    public static final int _APNTYPE_WIFI = 8;

    public static final int _APNTYPE_UNINET = 16;

    public static final int _APNTYPE_UNIWAP = 32;

    public static final int _APNTYPE_NET = 64;

    public static final int _APNTYPE_WAP = 128;

    /**
    * 中国电信net
    */
    public static final int _APNTYPE_CTNET = 256;

    /**
    * 中国电信wap
    */
    public static final int _APNTYPE_CTWAP = 512;

    public static final int _APNTYPE_CMWIFI = 1024;

    public static final int _APNTYPE_UNIWIFI = 2048;

    public static final int _APNTYPE_CTWIFI = 4096;

    /**
    * 中国联通3Gnet
    */
    public static final int _APNTYPE_UNI3GNET = 8192;

    /**
    * 中国联通3Gwap
    */
    public static final int _APNTYPE_UNI3GWAP = 16384;

    /**
    * 香港特别行政区
    */
    public static final int _APNTYPE_HKWIFI = 32768;

    /**
     * This must stay above the constants, because static fields initialize in text order and each
     * constructor call writes into this array; declared below them, class initialization would
     * fail with a NullPointerException. Its length must equal the number of constants, 17 here,
     * since a spare null slot would break the convert loops.
     */
    private static APNTYPE[] __values = new APNTYPE[17];
    public static final APNTYPE APNTYPE_UNKNOWN = new APNTYPE(0, _APNTYPE_UNKNOWN, "APNTYPE_UNKNOWN");
    public static final APNTYPE APNTYPE_DEFAULT = new APNTYPE(1, _APNTYPE_DEFAULT, "APNTYPE_DEFAULT");
    public static final APNTYPE APNTYPE_CMNET = new APNTYPE(2, _APNTYPE_CMNET, "APNTYPE_CMNET");
    public static final APNTYPE APNTYPE_CMWAP = new APNTYPE(3, _APNTYPE_CMWAP, "APNTYPE_CMWAP");
    public static final APNTYPE APNTYPE_WIFI = new APNTYPE(4, _APNTYPE_WIFI, "APNTYPE_WIFI");
    public static final APNTYPE APNTYPE_UNINET = new APNTYPE(5, _APNTYPE_UNINET, "APNTYPE_UNINET");
    public static final APNTYPE APNTYPE_UNIWAP = new APNTYPE(6, _APNTYPE_UNIWAP, "APNTYPE_UNIWAP");
    public static final APNTYPE APNTYPE_NET = new APNTYPE(7, _APNTYPE_NET, "APNTYPE_NET");
    public static final APNTYPE APNTYPE_WAP = new APNTYPE(8, _APNTYPE_WAP, "APNTYPE_WAP");
    public static final APNTYPE APNTYPE_CTNET = new APNTYPE(9, _APNTYPE_CTNET, "APNTYPE_CTNET");
    public static final APNTYPE APNTYPE_CTWAP = new APNTYPE(10, _APNTYPE_CTWAP, "APNTYPE_CTWAP");
    public static final APNTYPE APNTYPE_CMWIFI = new APNTYPE(11, _APNTYPE_CMWIFI, "APNTYPE_CMWIFI");
    public static final APNTYPE APNTYPE_UNIWIFI = new APNTYPE(12, _APNTYPE_UNIWIFI, "APNTYPE_UNIWIFI");
    public static final APNTYPE APNTYPE_CTWIFI = new APNTYPE(13, _APNTYPE_CTWIFI, "APNTYPE_CTWIFI");
    public static final APNTYPE APNTYPE_UNI3GNET = new APNTYPE(14, _APNTYPE_UNI3GNET, "APNTYPE_UNI3GNET");
    public static final APNTYPE APNTYPE_UNI3GWAP = new APNTYPE(15, _APNTYPE_UNI3GWAP, "APNTYPE_UNI3GWAP");
    public static final APNTYPE APNTYPE_HKWIFI = new APNTYPE(16, _APNTYPE_HKWIFI, "APNTYPE_HKWIFI");

    public int value()
    {
        return __value;
    }

    /**
     * Matches whole codes only, not combined flags: convert(4) returns APNTYPE_CMWAP from index 3,
     * but convert(6), CMNET plus CMWAP, matches nothing.
     */
    public static APNTYPE convert(int __value)
    {
        for(int i = 0; i < __values.length; ++i)
        {
            if(__values[i].value() == __value)
            {
                return __values[i];
            }
        }
        // An unmatched input throws AssertionError when assertions are enabled with -ea; otherwise
        // the caller gets null and must check for it.
        assert false;
        return null;
    }

    public static APNTYPE convert(String __str)
    {
        for(int i = 0; i < __values.length; ++i)
        {
            if(__values[i].toString().equals(__str))
            {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    public String toString()
    {
        return __T;
    }

    private int __value;
    private String __T = new String();
    private APNTYPE(int index, int __value, String __str)
    {
        __T = __str;
        this.__value = __value;
        __values[index] = this;
    }

}
