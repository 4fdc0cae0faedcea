/*
 * Static helpers for the tracing code: IDs from NVLinker, Base64 and byte-array conversions, a
 * file-size bucket, a main-thread check, per-process CipStorage, a repeating 16-byte XOR mask, and
 * a stream reader that closes its input.
 */
package com.sankuai.meituan.tracing;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.sankuai.common.utils.ProcessUtils;

import dianping.com.nvlinker.NVLinker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class TteUtils {

  public static String getUnionId() {
    // Returns an empty string when the linker isn't initialized or the call throws.
    try {
      if (NVLinker.isLinkerInit()) {
        return NVLinker.getUnionID();
      }
    } catch (Throwable ignored) {
    }
    return "";
  }

  public static int getAppId() {
    // Unlike getUnionId, this call neither checks isLinkerInit nor catches errors.
    return NVLinker.getAppID();
  }

  /**
   * Returns floor(log2(size / 1024)) as a string, or "0" for non-positive or sub-2KiB sizes.
   */
  public static String log2Bucket(int fileSize) {
    if (fileSize <= 0) {
      return "0";
    }
    // Example: 5000 >>> 10 is 4, which halves to 2 and then 1 before reaching 0, giving "2".
    fileSize = fileSize >>> 10;
    int n = 0;
    while (true) {
      fileSize = fileSize >>> 1;
      if (fileSize == 0) {
        return String.valueOf(n);
      }
      ++n;
    }
  }

  public static byte[] decodeBase64(String base64Text) {
    if (base64Text == null) {
      return null;
    }

    return Base64.decode(base64Text, Base64.NO_WRAP);
  }

  public static String encodeBase64(byte[] content) {
    if (content == null) {
      return null;
    }

    // NO_WRAP keeps the output on one line; in both Base64 directions, a null input gives a null
    // result.
    return Base64.encodeToString(content, Base64.NO_WRAP);
  }

  public static boolean isMainThread() {
    return Thread.currentThread() == Looper.getMainLooper().getThread();
  }

  public static void closeQuietly(AutoCloseable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (Exception ignored) {
      }
    }
  }

  public static byte[] concat(byte[]... chunks) {
    int size = 0;
    for (byte[] chunk : chunks) {
      // Summing the sizes first allows one buffer of exact length; a null chunk throws
      // NullPointerException.
      size += chunk.length;
    }

    ByteBuffer buffer = ByteBuffer.allocate(size);
    for (byte[] chunk : chunks) {
      buffer.put(chunk);
    }

    return buffer.array();
  }

  public static com.meituan.android.cipstorage.CipStorage getCipStorage(Context context, String bizName) {
    // The storage name joins bizName with the current process name, so each process gets separate
    // storage for the same business.
    return com.meituan.android.cipstorage.CipStorage.getInstance(context, "bfe_tte_" + bizName + "_" + ProcessUtils.getCurrentProcessName(context));
  }

  public static byte[] xorMask(byte[] srcBytes) {
    byte[] result = new byte[srcBytes.length];

    for (int i = 0; i < srcBytes.length; i++) {
      // The mask repeats every 16 bytes, so index 17 uses KEY_MASK[1]; applying xorMask twice
      // returns the input.
      result[i] = (byte) (srcBytes[i] ^ KEY_MASK[i % 16]);
    }

    return result;
  }

  public static byte[] readAll(InputStream inStream) throws IOException {
    try {
      ByteArrayOutputStream toByteArr = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int len = 0;
      while ((len = inStream.read(buffer)) != -1) {
        toByteArr.write(buffer, 0, len);
      }
      return toByteArr.toByteArray();
    } finally {
      // The stream is closed even when a read throws, so the caller hands ownership of it to this
      // method.
      inStream.close();
    }
  }

  /**
   * Its 16 entries match the i % 16 index in xorMask.
   */
  public static final byte[] KEY_MASK =
      new byte[]{
          0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      };
}
