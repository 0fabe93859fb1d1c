package com.tencent.baselibrary.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {

  /**
   * flags are android.util.Base64's. Null for null or malformed input.
   */
  public static byte[] decode(String data, int flags) {
    try {
      return data == null ? null : Base64.decode(data, flags);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /**
   * The decoded bytes read in charset; null when they cannot be decoded.
   */
  public static String decodeToString(String data, int flags, String charset) {
    byte[] bytes = decode(data, flags);
    try {
      return bytes == null ? null : new String(bytes, charset);
    } catch (UnsupportedEncodingException e) {
      return null;
    }
  }
}
