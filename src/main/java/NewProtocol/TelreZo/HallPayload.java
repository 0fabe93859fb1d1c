/*
 * Carries one hall message: an int type plus four optional parts (detail, config, notice list,
 * record list), each null until assigned and read back through plain getters. Nothing here checks
 * type against which part is filled.
 */
package NewProtocol.TelreZo;

/**
 * 大厅信息下发
 */
public final class HallPayload implements Cloneable
{
    /**
     * 指令类型
     */
    public int type = 0;
    /**
     * 详情信息
     */
    public HallDetail info = null;
    /**
     * 配置信息
     */
    public HallConfig config = null;
    /**
     * 消息通知
     */
    public HallNoticeList notice = null;
    /**
     * 消息记录
     */
    public HallRecordList record = null;

    public int getType()
    {
        return this.type;
    }

    public HallDetail getInfo()
    {
        return this.info;
    }

    public HallConfig getConfig()
    {
        return this.config;
    }

    public HallNoticeList getNotice()
    {
        return this.notice;
    }

    public HallRecordList getRecord()
    {
        return this.record;
    }
}
