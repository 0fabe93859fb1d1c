/*
 * Mutable holder pairing a start and end index with its expected MD5 string.
 */
package com.tencent.halley.scheduler.cloud;

public class Md5Segment {
    public int startIndex = 0; // 起始位置
    public int endIndex = 0;   // 结束位置
    public String md5Value = ""; // 该段的md5值
}
