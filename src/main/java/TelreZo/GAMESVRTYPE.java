/*
 * Holds the server type constants as shared objects whose codes 1, 2 and 4 are powers of two, kept
 * at indexes 0 to 2. Construction registers each object in the static array, which both convert
 * methods search linearly.
 */
package TelreZo;

/**
* 服务器类型
*/
public final class GAMESVRTYPE implements java.io.Serializable
{
    /**
    * 自研
    */
    public static final int _GAMESVRTYPE_OWN = 1;

    /**
    * 合作运营
    */
    public static final int _GAMESVRTYPE_CO = 2;

    /**
    * 开放平台
    */
    public static final int _GAMESVRTYPE_OPEN = 4;

    private static GAMESVRTYPE[] __values = new GAMESVRTYPE[3];
    public static final GAMESVRTYPE GAMESVRTYPE_OWN = new GAMESVRTYPE(0, _GAMESVRTYPE_OWN, "GAMESVRTYPE_OWN");
    public static final GAMESVRTYPE GAMESVRTYPE_CO = new GAMESVRTYPE(1, _GAMESVRTYPE_CO, "GAMESVRTYPE_CO");
    public static final GAMESVRTYPE GAMESVRTYPE_OPEN = new GAMESVRTYPE(2, _GAMESVRTYPE_OPEN, "GAMESVRTYPE_OPEN");

    public int value()
    {
        return __value;
    }

    /**
     * Takes a single code only: convert(3), the sum of the first two codes, returns null because
     * no constant has that value.
     */
    public static GAMESVRTYPE convert(int __value)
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

    public static GAMESVRTYPE convert(String __str)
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
    /**
     * The index is the array slot and the value is the code; they differ here, so both must be
     * chosen when adding a type.
     */
    private GAMESVRTYPE(int index, int __value, String __str)
    {
        __T = __str;
        this.__value = __value;
        __values[index] = this;
    }

}
