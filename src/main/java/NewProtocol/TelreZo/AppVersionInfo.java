/*
 * Holds one app release's upgrade data as public fields that start non-null: enabled and forced
 * begin true, strings empty and numbers zero. Only versionName and fileSize have getters.
 */
package NewProtocol.TelreZo;

public final class AppVersionInfo implements Cloneable
{
    /**
     * 升级开关
     */
    public boolean enabled = true;
    /**
     * 升级时的标题
     */
    public String title = "";
    /**
     * 对外的App版本名称
     */
    public String versionName = "";
    /**
     * 内部的App版本号
     */
    public int versionCode = 0;
    /**
     * 下载包的大小
     */
    public int fileSize = 0;
    /**
     * 下载包的地址
     */
    public String downloadUrl = "";
    /**
     * 下载包的MD5
     */
    public String md5 = "";
    /**
     * 是否强制更新
     */
    public boolean forced = true;
    /**
     * 升级提示信息
     */
    public String description = "";

    public String getVersionName()
    {
        return this.versionName;
    }

    public int getFileSize()
    {
        return this.fileSize;
    }
}
