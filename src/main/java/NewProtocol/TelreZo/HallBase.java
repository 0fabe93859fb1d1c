package NewProtocol.TelreZo;

/**
 * 大厅基础信息
 */
public abstract class HallBase
{
    /**
     * 会话信息
     */
    public HallSession account;
    /**
     * 公告信息
     */
    public HallNotice notice;
    /**
     * 条目信息
     */
    public HallItem item;
    /**
     * 游戏记录
     */
    public HallRecord record;
}
