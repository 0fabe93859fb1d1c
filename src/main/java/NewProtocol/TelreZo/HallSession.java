/*
 * Holds one account's session data in public fields that start as zero or empty strings. Every
 * field has a setter except createTime, which can only be written directly.
 */
package NewProtocol.TelreZo;

public final class HallSession implements Cloneable
{
    /**
     * 帐号创建时间
     */
    public long createTime = 0;
    /**
     * 帐号更新时间
     */
    public long updateTime = 0;
    /**
     * 帐号名称
     */
    public String nickname = "";
    /**
     * 会话Token
     */
    public String token = "";
    /**
     * 加载方式：预加载地址、加载Key或加载ID
     */
    public String preloadUrl = "";
    /**
     * Each setter below writes only its own field, so setting one load option leaves the other two
     * as they were.
     */
    public String loadKey = "";
    public long loadId = 0;

    public void setUpdateTime(long updateTime)
    {
        this.updateTime = updateTime;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setPreloadUrl(String preloadUrl)
    {
        this.preloadUrl = preloadUrl;
    }

    public void setLoadKey(String loadKey)
    {
        this.loadKey = loadKey;
    }

    public void setLoadId(long loadId)
    {
        this.loadId = loadId;
    }
}
