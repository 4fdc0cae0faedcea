/*
 * Small stream helpers for closing without checked errors, copying an input stream into a file,
 * and reading a stream fully into memory. copy delegates to copyStream, which closes both streams
 * even when reading or writing fails. readBytes also closes the caller's stream, because closing
 * its buffering wrapper closes the stream underneath.
 */
package com.meituan.dio.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {
  public static void closeQuietly(Closeable closeable) {
    if (closeable == null) return;
    // Only IOException is swallowed; runtime exceptions from close still propagate.
    try {
      closeable.close();
    } catch (IOException ignore) {
    }
  }

  public static void copy(InputStream input, FileOutputStream output) throws IOException {
    copyStream(input, output);
  }

  /**
   * 复制完成后会关闭两个流
   */
  public static void copyStream(InputStream in, FileOutputStream out) throws IOException {
    try {
      BufferedInputStream bufferedInputStream = new BufferedInputStream(in);
      BufferedOutputStream bout = new BufferedOutputStream(out);
      byte[] data = new byte[8 * 1024];
      int count;
      while ((count = bufferedInputStream.read(data)) != -1) {
        bout.write(data, 0, count);
      }
      // Required because the finally block closes the raw stream rather than the buffer, so any
      // bytes still buffered would otherwise be lost.
      bout.flush();
    } finally {
      StreamUtils.closeQuietly(in);
      StreamUtils.closeQuietly(out);
    }
  }

  public static byte[] readBytes(InputStream stream) throws IOException {
    try (ByteArrayOutputStream os = new ByteArrayOutputStream();
         InputStream is = new BufferedInputStream(stream)) {
      byte[] buffer = new byte[8 * 1024];
      for (int count; (count = is.read(buffer)) != -1; ) {
        os.write(buffer, 0, count);
      }
      os.flush();
      // The whole stream is held in memory, so the array grows with the input.
      return os.toByteArray();
    }
  }
}
