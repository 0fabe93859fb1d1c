/*
 * Lists the command IDs as shared constant objects, each holding an int code and its name string.
 * Here the array index of every constant equals its code, 0 through 8, and the final CMDID_MAX
 * entry is itself a real instance. The constructor fills the static array as the class loads, and
 * the two convert methods look codes and names up in that array.
 */
package TelreZo;

/**
* 命令ID
*/
public final class CMDID implements java.io.Serializable
{
    /**
    * 未知命令
    */
    public static final int _CMDID_UNKNOWN = 0;

    /**
    * 引擎启动命令
    */
    public static final int _CMDID_START = 1;

    /**
    * 获取游戏基本信息
    */
    public static final int _CMDID_GETGAMEBASE = 2;

    /**
    * 获取游戏详细信息
    */
    public static final int _CMDID_GETGAMEDETAIL = 3;

    /**
    * 获取游戏列表
    */
    public static final int _CMDID_GETGAMEPAGELIST = 4;

    /**
    * 获取续费信息
    */
    public static final int _CMDID_GETORDERLIST = 5;

    /**
    * 检测安装包是否存在
    */
    public static final int _CMDID_CHECKINSTALLGAME = 6;

    /**
    * 获取厂商AccessToken
    */
    public static final int _CMDID_GETACCESSTOKEN = 7;

    public static final int _CMDID_MAX = 8;

    /**
     * There are nine slots, one per constant from 0 to 8. Adding a command means growing this
     * size; otherwise the new constructor call throws ArrayIndexOutOfBoundsException and the class
     * fails to initialize.
     */
    private static CMDID[] __values = new CMDID[9];
    public static final CMDID CMDID_UNKNOWN = new CMDID(0, _CMDID_UNKNOWN, "CMDID_UNKNOWN");
    public static final CMDID CMDID_START = new CMDID(1, _CMDID_START, "CMDID_START");
    public static final CMDID CMDID_GETGAMEBASE = new CMDID(2, _CMDID_GETGAMEBASE, "CMDID_GETGAMEBASE");
    public static final CMDID CMDID_GETGAMEDETAIL = new CMDID(3, _CMDID_GETGAMEDETAIL, "CMDID_GETGAMEDETAIL");
    public static final CMDID CMDID_GETGAMEPAGELIST = new CMDID(4, _CMDID_GETGAMEPAGELIST, "CMDID_GETGAMEPAGELIST");
    public static final CMDID CMDID_GETORDERLIST = new CMDID(5, _CMDID_GETORDERLIST, "CMDID_GETORDERLIST");
    public static final CMDID CMDID_CHECKINSTALLGAME = new CMDID(6, _CMDID_CHECKINSTALLGAME, "CMDID_CHECKINSTALLGAME");
    public static final CMDID CMDID_GETACCESSTOKEN = new CMDID(7, _CMDID_GETACCESSTOKEN, "CMDID_GETACCESSTOKEN");
    public static final CMDID CMDID_MAX = new CMDID(8, _CMDID_MAX, "CMDID_MAX");

    public int value()
    {
        return __value;
    }

    public static CMDID convert(int __value)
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
     * Compares against toString, so the exact, case-sensitive constant name is expected:
     * "CMDID_START" yields CMDID_START, while "START" or null finds nothing.
     */
    public static CMDID convert(String __str)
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
    private CMDID(int index, int __value, String __str)
    {
        __T = __str;
        this.__value = __value;
        __values[index] = this;
    }

}
