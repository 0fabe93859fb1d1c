/*
 * Defines the login type constants, codes 1 and 2, as two shared objects held at indexes 0 and 1
 * of a static array. The constructor fills the array, and convert maps a code or name back to an
 * object.
 */
package TelreZo;

/**
* 登陆类型
*/
public final class LOGINTYPE implements java.io.Serializable
{
    /**
    * QQ
    */
    public static final int _LOGINTYPE_QQ = 1;

    /**
    * 微信
    */
    public static final int _LOGINTYPE_WX = 2;

    private static LOGINTYPE[] __values = new LOGINTYPE[2];
    public static final LOGINTYPE LOGINTYPE_QQ = new LOGINTYPE(0, _LOGINTYPE_QQ, "LOGINTYPE_QQ");
    public static final LOGINTYPE LOGINTYPE_WX = new LOGINTYPE(1, _LOGINTYPE_WX, "LOGINTYPE_WX");

    public int value()
    {
        return __value;
    }

    /**
     * With only codes 1 and 2 defined, any other code, such as 0, returns null, or throws
     * AssertionError when assertions are enabled.
     */
    public static LOGINTYPE convert(int __value)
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

    public static LOGINTYPE convert(String __str)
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
    private LOGINTYPE(int index, int __value, String __str)
    {
        __T = __str;
        this.__value = __value;
        __values[index] = this;
    }

}
