/*
 * Records the byte size of every entry in a directory as a properties file, and reads such files
 * back. writeSizeManifest maps each entry name to its length as a decimal string. loadProperties
 * returns whatever pairs load, so a saved manifest can be compared with current sizes.
 */
package com.tencent.baselibrary.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class FileManifest {
  public static void writeSizeManifest(String dir, String manifestFile) {
    File fileObj = new File(dir);
    String fileNames[] = fileObj.list();
    // A missing, unreadable or empty directory writes nothing.
    if (fileNames == null || fileNames.length == 0) {
      return;
    }
    OutputStream out = null;
    try {
      Properties props = new Properties();
      // Names are listed before the manifest is written, so an existing manifest in dir is
      // recorded with its old size. Subfolders are recorded by name too.
      for (String file : fileNames) {
        props.put(file, String.valueOf(new File(dir, file).length()));
      }
      out = new FileOutputStream(new File(dir, manifestFile));
      // "FILECHECK" is stored as the comment line. Failures are only printed, never thrown.
      props.store(out, "FILECHECK");
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      if (null != out) {
        try {
          out.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public static Properties loadProperties(String propFile) {
    InputStream in = null;
    Properties props = new Properties();
    try {
      in = new FileInputStream(propFile);
      props.load(in);
    }
    catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      if (null != in) {
        try {
          in.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // A missing or unreadable file yields an empty Properties, not null.
    return props;
  }
}
