/*
 * Enumerates game sources as three constant objects with codes 1 to 3, stored at indexes 0 to 2 of
 * a static array that the private constructor fills. The convert methods look an instance up by
 * code or by name.
 */
package TelreZo;

public final class GAMESOURCE implements java.io.Serializable
{
    public static final int _GAMESOURCE_OWN = 1;

    public static final int _GAMESOURCE_CP = 2;

    public static final int _GAMESOURCE_HAINA = 3;

    private static GAMESOURCE[] __values = new GAMESOURCE[3];
    public static final GAMESOURCE GAMESOURCE_OWN = new GAMESOURCE(0, _GAMESOURCE_OWN, "GAMESOURCE_OWN");
    public static final GAMESOURCE GAMESOURCE_CP = new GAMESOURCE(1, _GAMESOURCE_CP, "GAMESOURCE_CP");
    public static final GAMESOURCE GAMESOURCE_HAINA = new GAMESOURCE(2, _GAMESOURCE_HAINA, "GAMESOURCE_HAINA");

    public int value()
    {
        return __value;
    }

    /**
     * No constant has code 0, so convert(0) falls through the loop and returns null, or throws
     * AssertionError under -ea.
     */
    public static GAMESOURCE convert(int __value)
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

    public static GAMESOURCE convert(String __str)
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
        // Returns the name passed to the constructor, which is also the key that convert(String)
        // matches.
        return __T;
    }

    private int __value;
    private String __T = new String();
    private GAMESOURCE(int index, int __value, String __str)
    {
        __T = __str;
        this.__value = __value;
        __values[index] = this;
    }

}
