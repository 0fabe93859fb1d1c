/*
 * Represents the four upgrade-prompt policies as singleton objects built at class load, each
 * saving itself in a static array slot. convert turns a wire number or exact name back into that
 * shared instance, and value and toString return what the constructor stored.
 */
package NewProtocol.TelreZo;

/**
 * App组件的升级提示策略
 * <ol>
 * <li>UPGRADE_HIDE 隐藏</li>
 * <li>UPGRADE_SHOW 显示</li>
 * <li>UPGRADE_CHOOSE 让用户选择</li>
 * <li>UPGRADE_MUST 强制更新</li>
 * </ol>
 */
public final class APPUPGRADETYPE implements java.io.Serializable
{
    /**
     * 隐藏
     */
    public final static int _UPGRADE_HIDE = 0;
    /**
     * 显示
     */
    public final static int _UPGRADE_SHOW = _UPGRADE_HIDE +1;
    /**
     * 让用户选择
     */
    public final static int _UPGRADE_CHOOSE = _UPGRADE_SHOW+1;
    /**
     * 强制更新
     */
    public final static int _UPGRADE_MUST = _UPGRADE_CHOOSE+1;


    /**
     * This must come before the four constants, because static initializers run top to bottom and
     * each constructor writes into this array.
     */
    private static APPUPGRADETYPE[] __values = new APPUPGRADETYPE[4];
    public final static APPUPGRADETYPE UPGRADE_HIDE = new APPUPGRADETYPE(_UPGRADE_HIDE, 0, "UPGRADE_HIDE");
    public final static APPUPGRADETYPE UPGRADE_SHOW = new APPUPGRADETYPE(_UPGRADE_SHOW, 1, "UPGRADE_SHOW");
    public final static APPUPGRADETYPE UPGRADE_CHOOSE = new APPUPGRADETYPE(_UPGRADE_CHOOSE, 2, "UPGRADE_CHOOSE");
    public final static APPUPGRADETYPE UPGRADE_MUST = new APPUPGRADETYPE(_UPGRADE_MUST, 3, "UPGRADE_MUST");

    private String __name = new String();
    private int __value = 0;

    /**
     * index picks the array slot and value is the wire value. They are equal for every constant
     * here.
     */
    private APPUPGRADETYPE(int index, int value, String name)
    {
        __values[index] = this;
        __name = name;
        __value = value;
    }

    public static APPUPGRADETYPE convert(int v)
    {
        // The match is on value() rather than on the slot, so convert(3) gives UPGRADE_MUST; an
        // unknown number trips the assert only when assertions are enabled, and otherwise null
        // comes back.
        for (int i = 0; i < __values.length; i++) {
            if (__values[i].value() == v) {
                return __values[i];
            }
        }
        assert (false);
        return null;
    }

    public static APPUPGRADETYPE convert(String v)
    {
        for (int i = 0; i < __values.length; i++) {
            // This is an exact, case-sensitive name match; a null name matches nothing and ends
            // the same way.
            if (__values[i].toString().equals(v)) {
                return __values[i];
            }
        }
        assert (false);
        return null;
    }

    public int value(){
        return __value;
    }

    @Override
    public String toString()
    {
        return __name;
    }
}
