package NewProtocol.TelreZo;

/**
 * 游戏详情
 */
public final class HallDetail extends HallBase implements Cloneable
{
    /**
     * 游戏名称
     */
    public String title;
    /**
     * 游戏详情
     */
    public String summary;
    /**
     * 游戏主图
     */
    public String imageUrl;
    /**
     * 游戏链接
     */
    public String link;
    /**
     * 游戏编码
     */
    public String code;
}
