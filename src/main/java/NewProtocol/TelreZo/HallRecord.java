/*
 * Plain data for one game entry with no methods: strings default to null and numbers to zero.
 */
package NewProtocol.TelreZo;

/**
 * 游戏记录
 */
public final class HallRecord implements Cloneable
{
    public String packageName;
    public String appName;
    public String downloadUrl;
    public int status;
    public String launchUrl;
    public String remark;
    public long timestamp;
    public String channel;
    public String iconUrl;
    public int count;
}
