/*
 * Plain mutable record for one downloadable resource. It holds identity and integrity fields, a
 * type and a pre-download flag, and progress fields such as save path, bytes downloaded, speed and
 * state. All fields are public and unguarded, so any cross-thread use needs outside coordination.
 */
package com.tencent.baselibrary.download;

//描述一个资源的信息
public class ResourceInfo {
    public String name;//资源的name
    public long version;//版本号
    public long size;//大小
    public String url;//url
    public String md5;//文件的md5
    public String extra;//额外信息

    public enum RES_TYPE {//资源的类型
        ZIP, MP3, MP4, TXT, OTHER;
    }
    public RES_TYPE type;
    public boolean needPreDownload;//是否需要预下载

    public String savePath;
    public long downloadedLength;
    public double downloadingSpeed;
    public enum RES_DOWN_STATE {
        INIT, QUEUING, STARTED, DOWNLOADING, COMPLETED, FAILED, PAUSED, WAITTING_FOR_WIFI;
    }
    /**
     * Nothing here assigns a starting value, so this is null rather than INIT until something sets
     * it. Readers must handle null.
     */
    public RES_DOWN_STATE downloadState;
    public long lastUseTime;
    public long expirationUnixSecTime;//过期时间,从1970-1-1 00:00点经历的秒数

    @Override
    public String toString() {
        // Builds a multi-line dump with one "key:value" line per field, and null fields print as
        // "null". The closing brace sits on the last field's line.
        return "ResourceInfo={\n" +
                "  name:" + name + "\n" +
                "  version:" + version + "\n" +
                "  size:" + size + "\n" +
                "  url:" + url + "\n" +
                "  md5:" + md5 + "\n" +
                "  extra:" + extra + "\n" +

                "  type:" + type + "\n" +
                "  needPreDownload:" + needPreDownload + "\n" +

                "  savePath:" + savePath + "\n" +
                "  downloadedLength:" + downloadedLength + "\n" +
                "  downloadingSpeed:" + downloadingSpeed + "\n" +
                "  downloadState:" + downloadState + "\n" +

                "  lastUseTime:" + lastUseTime + "\n" +
                "  expirationUnixSecTime:" + expirationUnixSecTime + "}\n";
    }
}
