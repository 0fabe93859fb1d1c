/*
 * Copies bundled assets into a fixed folder under the app's data directory, keeping their relative
 * paths. copyAssets walks the asset tree recursively and hands each leaf to copyAssetFile, which
 * overwrites the target. Both build their targets from getAssetsDir. readAssetBytes separately
 * loads one asset fully into memory. I/O failures are caught rather than thrown.
 */
package com.tencent.baselibrary.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.tencent.baselibrary.log.Logger2;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtils {
  public static void copyAssets(Context context, String path) {
    // 通过AssetManager来获取原始文件
    AssetManager assetManager = context.getAssets();
    try {
      // 获取asset中path目录下所有的文件名与文件夹名
      String[] list = assetManager.list(path);
      // An empty listing is taken to mean that path names a single file, not a folder.
      if (list.length == 0) {// 证明操作的是文件
        copyAssetFile(context, path);
      } else {// 证明操作的是文件夹
        // Example: package com.example and path "fonts" give /data/data/com.example/assets/fonts,
        // and children then recurse as "fonts/x.ttf".
        String filePath = getAssetsDir(context) + path;// 拼凑对应文件夹路径
        File file = new File(filePath);
        if (!file.exists())// 如果文件夹不存在，就创建文件夹
          file.mkdirs();
        for (int i = 0; i < list.length; i++) {
          // 递归调用自己，去寻找真正的文件
          copyAssets(context, path + "/" + list[i]);
        }
      }
    } catch (IOException e) {
      Logger2.errorWithThrowable("tag", "I/O Exception", e);
    }
  }

  public static void copyAssetFile(Context context, String path) {
    AssetManager assets = context.getAssets();
    // 通过AssetManager与path，创建InputStream
    try (InputStream inputStream = assets.open(path)) {
      String outFileName = getAssetsDir(context) + path;
      File file = new File(outFileName);
      // An existing copy is deleted and rewritten. The parent folder is created only when no file
      // was there, since an existing file implies its parent already exists.
      if (file.exists()) {
        file.delete();
        Logger2.info("Robin", "destFile.delete()");
      }
      else {
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
          parentFile.mkdirs();
        }
      }
      // 创建输出文件
      try (OutputStream outputStream = new FileOutputStream(outFileName)) {
        // Copies in 1024-byte chunks until read returns -1. A failure midway leaves a partial
        // file, because nothing deletes it.
        int byteCount = 0;
        byte[] buffer = new byte[1024];
        // 循环读取
        while ((byteCount = inputStream.read(buffer)) != -1) {
          outputStream.write(buffer, 0, byteCount);
        }
        outputStream.flush();
      }
      Logger2.info("Robin", "destFile cp done");
    } catch (Exception e) {
      Logger2.error("tag", e.getMessage());
    }
  }

  public static String getAssetsDir(Context context) {
    // The trailing slash lets callers append a relative asset path directly, with no leading
    // slash.
    return "/data/data/" + context.getPackageName() + "/assets/";
  }
  public static byte[] readAssetBytes(String filePath, Context context) {
    try {
      AssetManager am = context.getAssets();
      DataInputStream in = new DataInputStream(am.open(filePath));
      // The buffer is sized from available(), taken as the whole asset length. Any IOException
      // returns null, so callers must check for it.
      byte[] data = new byte[in.available()];
      in.readFully(data);
      in.close();
      return data;
    } catch (IOException ex) {
      // 读取失败时返回null
    }
    return null;
  }
}
