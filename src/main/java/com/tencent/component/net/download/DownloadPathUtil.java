package com.tencent.component.net.download;

import android.content.Context;
import android.os.Environment;

import com.tencent.component.AppEnvironment;

import java.io.File;

public class DownloadPathUtil
{
  private static final String TAG = DownloadPathUtil.class.getSimpleName();
  private static int idCounter = 100;
  private static final Object lock = new Object();

  public static String getCacheDir(int paramInt, boolean paramBoolean)
  {
    return getDirectory(paramInt, false, paramBoolean);
  }

  /**
   * paramBoolean2 picks the hidden ".QQGame" root and paramBoolean1 allows external storage. The
   * directory is created and the path ends with "/".
   */
  public static String getDirectory(int paramInt, boolean paramBoolean1, boolean paramBoolean2)
  {
    String str1 = getSubDirName(paramInt);
    String str2;
    if (paramBoolean2)
      str2 = resolveBaseDir(AppEnvironment.getContext(), "/.QQGame" + str1, paramBoolean1);
    else
      str2 = resolveBaseDir(AppEnvironment.getContext(), "/QQGame" + str1, paramBoolean1);
    File localFile = new File(str2);
    if (!localFile.exists())
      localFile.mkdirs();
    return str2;
  }

  private static String getSubDirName(int paramInt)
  {
    switch (paramInt)
    {
    // Unknown ids map to "/default/", and 170000 falls through to "/IMG/". resolveBaseDir adds the
    // trailing slash that "/.UserBgCatch" lacks.
    default:
      return "/default/";
    case 100000:
      return "/.Cache/";
    case 110000:
      return "/.Icon/";
    case 120000:
      return "/.IconBig/";
    case 150000:
      return "/.UserBgCatch";
    case 190000:
      return "/H5/";
    case 0:
      return "/Apk/";
    case 140000:
      return "/.APKCACHE/";
    case 180000:
      return "/Dat/";
    case 130000:
      return "/log/";
    case 160000:
      return "/JS_CACHE/";
    case 1:
      return "/.Plugin/";
    case 170000:
    }
    return "/IMG/";
  }

  // Builds a file name from the last path segment of a URL, without query and .apk/.jar suffix.
  public static String toFileName(String paramString)
  {
    String str = "";
    if (paramString != null)
    {
      int i = paramString.indexOf("?");
      int j = paramString.lastIndexOf("/");
      String name;
      if ((i > 0) && (++j <= i))
        name = paramString.substring(paramString.lastIndexOf("/") + 1, i);
      else
        name = paramString.substring(paramString.lastIndexOf("/") + 1);
      int m = name.indexOf(".apk");
      if (m > 0)
      {
        name = name.substring(0, m);
      }
      else
      {
        int i1 = name.indexOf(".jar");
        if (i1 > 0)
          name = name.substring(0, i1);
      }
      str = name.replace("://", "_").replace("?", "_").replace("&", "_").replace("/", "_").replace(" ", "_").replace("*", "_").replace("$", "_").replace("=", "_");
      // A name that ends up empty, as for a URL ending in "/", becomes the current time plus a
      // counter. Null input returns "".
      if (str.length() == 0)
        str = System.currentTimeMillis() + "_" + nextId();
    }
    return str;
  }

  /**
   * Locked so concurrent callers never get the same id. The first id is 101.
   */
  private static int nextId()
  {
    synchronized (lock)
    {
      int i = idCounter + 1;
      idCounter = i;
      return i;
    }
  }

  private static String resolveBaseDir(Context context, String dir, boolean isGlobal)
  {
    String path;
    // External storage is used only when requested, mounted and writable; otherwise the app's
    // internal files directory is used.
    if ((isGlobal) && ("mounted".equals(Environment.getExternalStorageState())) && (Environment.getExternalStorageDirectory().canWrite()))
    {
      File localFile = new File(Environment.getExternalStorageDirectory().getPath() + dir);
      if (!localFile.exists())
        localFile.mkdirs();
      path = localFile.getAbsolutePath();
      if (!path.endsWith("/"))
        path = path + "/";
    }
    else
    {
      path = context.getFilesDir().getAbsolutePath() + dir;
      if (!path.endsWith("/"))
        path = path + "/";
    }
    return (path);
  }
}
