/*
 * Represents the information category constants, codes 1 to 5, as shared objects that each carry
 * their code and name. Each constructor call stores its object at index code minus one in a static
 * array. The convert methods walk that array to turn a code or a name back into the matching
 * constant.
 */
package TelreZo;

/**
* 资讯类型
*/
public final class INFOTYPE implements java.io.Serializable
{
    /**
    * 精选
    */
    public static final int _INFO_SELECTION = 1;

    /**
    * 攻略
    */
    public static final int _INFO_WALKTHROUGH = 2;

    /**
    * 测评
    */
    public static final int _INFO_ASSESSMENT = 3;

    /**
    * 新闻
    */
    public static final int _INFO_NEWS = 4;

    /**
    * 论坛
    */
    public static final int _INFO_BBS = 5;

    /**
     * Five slots hold the codes 1 to 5, each placed at its code minus one. The size and the
     * indexes must stay in step with the constants below, or initialization or lookup fails.
     */
    private static INFOTYPE[] __values = new INFOTYPE[5];
    public static final INFOTYPE INFO_SELECTION = new INFOTYPE(0, _INFO_SELECTION, "INFO_SELECTION");
    public static final INFOTYPE INFO_WALKTHROUGH = new INFOTYPE(1, _INFO_WALKTHROUGH, "INFO_WALKTHROUGH");
    public static final INFOTYPE INFO_ASSESSMENT = new INFOTYPE(2, _INFO_ASSESSMENT, "INFO_ASSESSMENT");
    public static final INFOTYPE INFO_NEWS = new INFOTYPE(3, _INFO_NEWS, "INFO_NEWS");
    public static final INFOTYPE INFO_BBS = new INFOTYPE(4, _INFO_BBS, "INFO_BBS");

    public int value()
    {
        return __value;
    }

    public static INFOTYPE convert(int __value)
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

    /**
     * Matching uses equals on the stored name: "INFO_NEWS" returns INFO_NEWS, while a lowercase
     * spelling returns null.
     */
    public static INFOTYPE convert(String __str)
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
    private INFOTYPE(int index, int __value, String __str)
    {
        __T = __str;
        this.__value = __value;
        __values[index] = this;
    }

}
