/*
 * Rewrites a URL so its host is replaced by an address string looked up for that host. It returns
 * null for a malformed URL or when the lookup gives null. Loading the class also fills a 256-entry
 * lookup table.
 */
package com.tencent.baselibrary.util;

import com.tencent.baselibrary.log.Logger2;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlHelper {

  /**
   * 通过HttpDns解析host，把url中的host替换为解析到的第一个ip
   * @param url 原始url
   * @return 替换后的url，url格式不合法或解析不到ip时返回null
   */
  public static String getUrlAvoidKidNap(final String url) {
    String replacedUrl = null;
    URL oldUrl = null;
    try {
      oldUrl = new URL(url);
    }
    catch (MalformedURLException e) {
      e.printStackTrace();
      Logger2.error("getUrlAvoidKidNap", "unleagl url fomat");
      return null;
    }
    // The returned string may hold several entries separated by ";".
    String ips = com.tencent.msdk.dns.c.a().b(oldUrl.getHost());
    Logger2.debug("HttpDns", ips);
    if (null != ips) {
      Logger2.debug("HttpDns", "HttpDns ips are: " + ips + " for host: " + oldUrl.getHost());
      String ipSlice = ips;
      if(ips.contains(";")){
        ipSlice = ips.substring(0,ips.indexOf(";"));
      }
      // Only the first occurrence of the host text is swapped, leaving scheme, path and query as
      // they were.
      replacedUrl = url.replaceFirst(oldUrl.getHost(), ipSlice);
       Logger2.debug("HttpDns", "newUrl a is: " + replacedUrl);
    }
    else {
      Logger2.debug("HttpDns", "unable to get ips");
    }
    return replacedUrl;
  }

  private final static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
      '9', 'a', 'b', 'c', 'd', 'e', 'f' };

  private static long[] crcTable = new long[256];
  static {
    long crc;
    // Each byte value from 0 to 255 is shifted right eight times, xoring in the constant whenever
    // the low bit was set. The result is stored at that value's index.
    for (int i = 0; i < 256; i++) {
      crc = i;
      for (int j = 0; j < 8; j++) {
        if ((crc & 0x1) != 0) {
          crc = (crc >> 1) ^ -7661587058870466123L;
        }
        else {
          crc = crc >> 1;
        }
      }
      crcTable[i] = crc;
    }
  }
}
