package NewProtocol.TelreZo;

/**
 * 公告
 */
public final class HallNotice implements Cloneable
{
    /**
     * 公告标题
     */
    public String title;
    /**
     * 公告内容
     */
    public String body;
    /**
     * 有效时长
     */
    public long expireTime;
    /**
     * 公告地址
     */
    public String link;
}
