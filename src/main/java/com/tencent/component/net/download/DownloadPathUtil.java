/*
 * Maps numeric type codes to subfolders under a "QQGame" or hidden ".QQGame" root. The root sits
 * either on external storage or in the app's internal files directory. getDirectory combines
 * getSubDirName and resolveBaseDir, creates the folder, and returns its path with a trailing "/".
 * getCacheDir is the internal-only shortcut. toFileName separately turns URLs into file names and
 * falls back to a time plus a counter guarded by a lock.
 */
package com.tencent.component.net.download;

import android.content.Context;
import android.os.Environment;

import com.tencent.component.AppEnvironment;

import java.io.File;

public class DownloadPathUtil
{
  private static final String TAG = DownloadPathUtil.class.getSimpleName();
  /**
   * The first generated id is 101.
   */
  private static int idCounter = 100;
  private static final Object lock = new Object();

  public static String getCacheDir(int type, boolean hidden)
  {
    return getDirectory(type, false, hidden);
  }

  /**
   * hidden picks the hidden ".QQGame" root and isGlobal allows external storage. The
   * directory is created and the path ends with "/".
   */
  public static String getDirectory(int type, boolean isGlobal, boolean hidden)
  {
    // Unknown codes give "/default/" and 170000 falls through to "/IMG/"; "/.UserBgCatch" gets its
    // trailing "/" from resolveBaseDir.
    String subDir = getSubDirName(type);
    String path;
    if (hidden)
      path = resolveBaseDir(AppEnvironment.getContext(), "/.QQGame" + subDir, isGlobal);
    else
      path = resolveBaseDir(AppEnvironment.getContext(), "/QQGame" + subDir, isGlobal);
    File dir = new File(path);
    // The internal path is not created by resolveBaseDir, so this step is what makes it exist.
    if (!dir.exists())
      dir.mkdirs();
    return path;
  }

  private static String getSubDirName(int type)
  {
    switch (type)
    {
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
  public static String toFileName(String url)
  {
    String str = "";
    if (url != null)
    {
      int queryStart = url.indexOf("?");
      int nameStart = url.lastIndexOf("/");
      String name;
      // The query is cut only when the last "/" comes before "?". For "h/a/g.apk?v=1" the name is
      // "g.apk"; for "h/x?p=/a/b" it is "b".
      if ((queryStart > 0) && (++nameStart <= queryStart))
        name = url.substring(url.lastIndexOf("/") + 1, queryStart);
      else
        name = url.substring(url.lastIndexOf("/") + 1);
      // A suffix at index 0 is kept, so ".apk" stays as it is, and "lib.jar" becomes "lib".
      int apkIndex = name.indexOf(".apk");
      if (apkIndex > 0)
      {
        name = name.substring(0, apkIndex);
      }
      else
      {
        int jarIndex = name.indexOf(".jar");
        if (jarIndex > 0)
          name = name.substring(0, jarIndex);
      }
      str = name.replace("://", "_").replace("?", "_").replace("&", "_").replace("/", "_").replace(" ", "_").replace("*", "_").replace("$", "_").replace("=", "_");
      // A URL ending in "/" leaves an empty name, which gives a name like the current millis plus
      // "_101"; a null url returns "".
      if (str.length() == 0)
        str = System.currentTimeMillis() + "_" + nextId();
    }
    return str;
  }

  private static int nextId()
  {
    // The lock gives concurrent callers distinct ids.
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
    // External storage is used only when isGlobal is set, the state is "mounted", and the root is
    // writable.
    if ((isGlobal) && ("mounted".equals(Environment.getExternalStorageState())) && (Environment.getExternalStorageDirectory().canWrite()))
    {
      File baseDir = new File(Environment.getExternalStorageDirectory().getPath() + dir);
      if (!baseDir.exists())
        baseDir.mkdirs();
      path = baseDir.getAbsolutePath();
      if (!path.endsWith("/"))
        path = path + "/";
    }
    else
    {
      path = context.getFilesDir().getAbsolutePath() + dir;
      if (!path.endsWith("/"))
        path = path + "/";
    }
    return path;
  }
}
