/*
 * Parses strings to numbers with a fallback of 0, plus small character and size helpers.
 */
package com.tencent.baselibrary.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class NumberUtils {
  public static int toIntSafe(String intStr) {
    // Null, empty, non-numeric or out-of-range input returns 0. For example, "3000000000"
    // overflows int and gives 0.
    int ret = 0;
    if (!TextUtils.isEmpty(intStr)) {
      try {
        ret = Integer.valueOf(intStr);
      }
      catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    return ret;
  }

  public static long toLongSafe(String longStr) {
    long ret = 0L;
    if (!TextUtils.isEmpty(longStr)) {
      try {
        ret = Long.valueOf(longStr);
      }
      catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    return ret;
  }

  //判断一个字符串是否都是同一个字符
  public static boolean isAllChar(String src, char ch) {
    boolean ret = false;
    if (src != null) {
      // Null gives false, but an empty string gives true because the loop never runs.
      for (int i = 0; i < src.length(); i++) {
        if (src.charAt(i) != ch) {
          return ret;
        }
      }
      ret = true;
    }
    return ret;
  }


  /**
   * 该方法是将字节单位转为K单位，并保留两位小数。
   */
  public static float bytesToKb(long bytes) {
    // Example: 1500 bytes is 1.46484375 K, rounded up to 1.47. The float division loses precision
    // for very large byte counts.
    BigDecimal filesize = new BigDecimal(bytes / 1024.0F);
    return filesize.setScale(2, BigDecimal.ROUND_UP).floatValue();
  }
}
