package NewProtocol.TelreZo;

/**
 * 游戏条目
 */
public final class HallItem implements Cloneable
{
    /**
     * 条目级别
     */
    public int level;
    /**
     * 条目名称
     */
    public String label;
    /**
     * 容器背景图
     */
    public String backgroundUrl;
    /**
     * 条目底色
     */
    public String color;
    /**
     * 条目标签
     */
    public String tag;
    /**
     * 提示文案
     */
    public String hint;
}
