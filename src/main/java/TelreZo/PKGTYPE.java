/*
 * Defines the configuration package type constants as shared objects with codes 1 to 18, each
 * stored at index code minus one of a static array. The private constructor writes every instance
 * into that array during class initialization, so the array must be declared first and sized to
 * the count of constants. The int form from value() and the name from toString are the two keys
 * the convert methods accept. Lookups are linear scans that return the first match, or null when
 * nothing matches and assertions are off.
 */
package TelreZo;

/**
* 配置包类型
*/
public final class PKGTYPE implements java.io.Serializable
{
    /**
    * 按页面布局配置的安装包
    */
    public static final int _PKGTYPE_INSTALL = 1;

    /**
    * 完整网页文件
    */
    public static final int _PKGTYPE_PAGE = 2;

    /**
    * 厂商动态解析配置文件
    */
    public static final int _PKGTYPE_UNZIP_CP = 3;

    /**
    * 腾讯H5动态解析配置文件
    */
    public static final int _PKGTYPE_UNZIP_TX = 4;

    /**
    * symbian可执行文件
    */
    public static final int _PKGTYPE_SYMBIAN_EXE = 5;

    /**
    * kjava安装包
    */
    public static final int _PKGTYPE_KJAVA = 6;

    /**
    * Flash游戏入口文件
    */
    public static final int _PKGTYPE_FLASH = 7;

    /**
    * HTML5游戏入口文件
    */
    public static final int _PKGTYPE_HTML5 = 8;

    /**
    * 开放平台 H5游戏文件包
    */
    public static final int _PKGTYPE_H5_OPEN = 9;

    /**
    * Egret H5游戏文件包
    */
    public static final int _PKGTYPE_EGRET_HTML5 = 10;

    /**
    * Cocos H5游戏文件包
    */
    public static final int _PKGTYPE_COCOS_HTML5 = 11;

    /**
    * 入口游戏文件包
    */
    public static final int _PKGTYPE_RUNTIME_LOGIN = 12;

    /**
    * Egret H5游戏文件包
    */
    public static final int _PKGTYPE_EGRET2_HTML5 = 13;

    /**
    * 开放平台 Egret H5游戏文件包
    */
    public static final int _PKGTYPE_EGRET2_OPEN = 14;

    /**
    * Laya H5游戏文件包
    */
    public static final int _PKGTYPE_LAYA_H5 = 15;

    /**
    * 开放平台 Laya H5游戏文件包
    */
    public static final int _PKGTYPE_LAYA_H5_OPEN = 16;

    /**
    * 开放平台 Cocos H5游戏文件包
    */
    public static final int _PKGTYPE_COCOS_HTML5_OPEN = 17;

    /**
    * HTML5游戏入口v2文件
    */
    public static final int _PKGTYPE_HTML5_V2 = 18;

    /**
     * The length of 18 equals the number of constants below. The declaration must precede them,
     * because each constructor writes into this array as the static fields initialize in order.
     */
    private static PKGTYPE[] __values = new PKGTYPE[18];
    public static final PKGTYPE PKGTYPE_INSTALL = new PKGTYPE(0, _PKGTYPE_INSTALL, "PKGTYPE_INSTALL");
    public static final PKGTYPE PKGTYPE_PAGE = new PKGTYPE(1, _PKGTYPE_PAGE, "PKGTYPE_PAGE");
    public static final PKGTYPE PKGTYPE_UNZIP_CP = new PKGTYPE(2, _PKGTYPE_UNZIP_CP, "PKGTYPE_UNZIP_CP");
    public static final PKGTYPE PKGTYPE_UNZIP_TX = new PKGTYPE(3, _PKGTYPE_UNZIP_TX, "PKGTYPE_UNZIP_TX");
    public static final PKGTYPE PKGTYPE_SYMBIAN_EXE = new PKGTYPE(4, _PKGTYPE_SYMBIAN_EXE, "PKGTYPE_SYMBIAN_EXE");
    public static final PKGTYPE PKGTYPE_KJAVA = new PKGTYPE(5, _PKGTYPE_KJAVA, "PKGTYPE_KJAVA");
    public static final PKGTYPE PKGTYPE_FLASH = new PKGTYPE(6, _PKGTYPE_FLASH, "PKGTYPE_FLASH");
    public static final PKGTYPE PKGTYPE_HTML5 = new PKGTYPE(7, _PKGTYPE_HTML5, "PKGTYPE_HTML5");
    public static final PKGTYPE PKGTYPE_H5_OPEN = new PKGTYPE(8, _PKGTYPE_H5_OPEN, "PKGTYPE_H5_OPEN");
    public static final PKGTYPE PKGTYPE_EGRET_HTML5 = new PKGTYPE(9, _PKGTYPE_EGRET_HTML5, "PKGTYPE_EGRET_HTML5");
    public static final PKGTYPE PKGTYPE_COCOS_HTML5 = new PKGTYPE(10, _PKGTYPE_COCOS_HTML5, "PKGTYPE_COCOS_HTML5");
    public static final PKGTYPE PKGTYPE_RUNTIME_LOGIN = new PKGTYPE(11, _PKGTYPE_RUNTIME_LOGIN, "PKGTYPE_RUNTIME_LOGIN");
    public static final PKGTYPE PKGTYPE_EGRET2_HTML5 = new PKGTYPE(12, _PKGTYPE_EGRET2_HTML5, "PKGTYPE_EGRET2_HTML5");
    public static final PKGTYPE PKGTYPE_EGRET2_OPEN = new PKGTYPE(13, _PKGTYPE_EGRET2_OPEN, "PKGTYPE_EGRET2_OPEN");
    public static final PKGTYPE PKGTYPE_LAYA_H5 = new PKGTYPE(14, _PKGTYPE_LAYA_H5, "PKGTYPE_LAYA_H5");
    public static final PKGTYPE PKGTYPE_LAYA_H5_OPEN = new PKGTYPE(15, _PKGTYPE_LAYA_H5_OPEN, "PKGTYPE_LAYA_H5_OPEN");
    public static final PKGTYPE PKGTYPE_COCOS_HTML5_OPEN = new PKGTYPE(16, _PKGTYPE_COCOS_HTML5_OPEN, "PKGTYPE_COCOS_HTML5_OPEN");
    /**
     * The last constant fills the final slot, 17. A new package type would need index 18 and this
     * array enlarged to 19, or initialization fails with ArrayIndexOutOfBoundsException.
     */
    public static final PKGTYPE PKGTYPE_HTML5_V2 = new PKGTYPE(17, _PKGTYPE_HTML5_V2, "PKGTYPE_HTML5_V2");

    public int value()
    {
        return __value;
    }

    /**
     * Scans the slots in order and returns on the first equal code; since the codes are unique,
     * the order has no effect. convert(18) returns PKGTYPE_HTML5_V2 only after checking all 18
     * slots, while convert(0) or convert(19) return null.
     */
    public static PKGTYPE convert(int __value)
    {
        for(int i = 0; i < __values.length; ++i)
        {
            if(__values[i].value() == __value)
            {
                return __values[i];
            }
        }
        assert false;
        return null;
    }

    public static PKGTYPE convert(String __str)
    {
        for(int i = 0; i < __values.length; ++i)
        {
            if(__values[i].toString().equals(__str))
            {
                return __values[i];
            }
        }
        // Reached only when no name matched, including for null input, because equals(null) is
        // false.
        assert false;
        return null;
    }

    public String toString()
    {
        return __T;
    }

    private int __value;
    private String __T = new String();
    /**
     * Runs once per constant during class initialization. The assignment to __T replaces the empty
     * string given at the field, so toString returns the name passed here.
     */
    private PKGTYPE(int index, int __value, String __str)
    {
        __T = __str;
        this.__value = __value;
        __values[index] = this;
    }

}
