/*
 * Reads the platform SDK level once by reflection when the class loads, then offers recursive
 * deletion and a touch that sets a file's modification time. deleteFile and deleteRecursively call
 * each other, so a directory's contents are deleted before the directory itself. touch acts only
 * when the stored SDK level is 26 or higher.
 */
package com.meituan.dio.utils;

import androidx.core.app.NewerApiCalls;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.FileTime;

public final class FileUtils2 {
  /**
   * Stays 0 when Build$VERSION cannot be loaded or read, for example on a plain JVM, and touch
   * then does nothing.
   */
  public static final int sdkVersion;

  static {
    int v = 0;
    try {
      Class<?> versionClass =
          Class.forName(
              "android.os.Build$VERSION", true, /* loader= */ ClassLoader.getSystemClassLoader());
      Field sdkIntField = versionClass.getField("SDK_INT");
      v = (Integer) sdkIntField.get(null);
    } catch (Exception ignore) {
    }
    sdkVersion = v;
  }

  /**
   * 删除一个文件, 如果这个文件是一个文件夹, 则递归删除文件夹.
   */
  public static boolean deleteFile(File file) {
    // Null or missing files count as already deleted and report success.
    if (file == null || !file.exists()) {
      return true;
    }
    if (file.isDirectory()) {
      return deleteRecursively(file);
    }
    return file.delete();
  }

  public static boolean deleteRecursively(File file) {
    if (!file.exists()) {
      return true;
    }
    File[] children = file.listFiles();
    if (children != null && children.length != 0) {
      for (File child : children) {
        // Child results are ignored; if any child survives, the directory stays nonempty and the
        // final delete returns false.
        deleteFile(child);
      }
    }

    return file.delete();
  }

  public static void touch(File file) {
    long timestamp = System.currentTimeMillis();

    // java.nio.file 只在 API 26 及以上可用
    if (file != null && timestamp >= 0 && sdkVersion >= 26) {
      // Any Throwable is swallowed, so touch never throws; the time written is read fresh below,
      // and the earlier timestamp only gates the call.
      try {
        Path path = Paths.get(file.getAbsolutePath());
        FileTime fileTime = FileTime.fromMillis(System.currentTimeMillis());
        NewerApiCalls.setLastModifiedTime(Files.getFileAttributeView(path, BasicFileAttributeView.class), fileTime);
      } catch (Throwable ignore) {
      }
    }
  }
}
