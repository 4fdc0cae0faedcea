/*
 * Holds a static application context and temp directory that other classes read. Also offers
 * helpers for loading a bitmap, hashing two sources as a pair, and pushing JSON-described uniform
 * values into a FilterChain. setContext and setTempDir fill the shared static state, so they come
 * before any caller that reads appContext or tempDir, such as the readability and duration checks
 * that take MediaUtils.appContext.
 */
package com.dianping.video.template.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.android.meituan.multiprocess.HashUtils;
import com.dianping.video.template.filter.FilterChain;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class MediaUtils {

  public static Context appContext;
  public static String tempDir;

  /**
   * Stores getApplicationContext(), not the Context passed in; a null argument leaves the previous
   * value in place.
   */
  public static void setContext(Context context) {
    if (context != null) {
      appContext = context.getApplicationContext();
    }
  }

  public static void setTempDir(String tempDir) {
    MediaUtils.tempDir = tempDir;
  }

  /**
   * Tries a file decode first and an asset stream second. IOException and NullPointerException
   * from the asset path are swallowed, the stream is closed, and null is returned when neither
   * source yields a bitmap.
   */
  public static Bitmap loadFallbackBitmap() {
    InputStream stream = null;
    Bitmap result = BitmapFactory.decodeFile(null);
    if (result == null) {
      try {
        stream = appContext.getAssets().open(null);
        result = BitmapFactory.decodeStream(stream);
      } catch (IOException ignore) {
        // fall through
      } catch (NullPointerException ignore) {
        // fall through
      } finally {
        if (stream != null) {
          try {
            stream.close();
          } catch (IOException ignore) {
            // ignore
          }
        }
      }
    }
    return result;
  }

  /**
   * Returns both hashes in the order src1, src2, or an empty list, never one alone. Content mode
   * uses content hashes. File mode hashes the files and turns any exception into an empty list.
   */
  public static ArrayList computeHashes(String src1, String src2, boolean isContent) {
    if (isContent) {
      ArrayList<String> hashes = new ArrayList<>();
      String hash1 = HashUtils.contentHash(appContext, src1);
      String hash2 = HashUtils.contentHash(appContext, src2);
      if (TextUtils.isEmpty(hash1) || TextUtils.isEmpty(hash2)) {
        return hashes;
      }
      hashes.add(hash1);
      hashes.add(hash2);
      return hashes;
    }
    ArrayList<String> hashes = new ArrayList<>();
    try {
      File file1 = new File(src1);
      File file2 = new File(src2);
      if (!file1.exists() || !file2.exists()) {
        file1.exists();
        file2.exists();
      }
      String hash1 = HashUtils.fileHash(file1);
      String hash2 = HashUtils.fileHash(file2);
      if (TextUtils.isEmpty(hash1) || TextUtils.isEmpty(hash2)) {
        TextUtils.isEmpty(hash1);
        TextUtils.isEmpty(hash2);
      }
      if (!TextUtils.isEmpty(hash1) && !TextUtils.isEmpty(hash2)) {
        hashes.add(hash1);
        hashes.add(hash2);
      }
    } catch (Exception e) {
      e.getMessage();
    }
    return hashes;
  }

  /**
   * Each element is a JsonObject whose name, value and uniformtype keys drive one uniform. An
   * element without a value is skipped, and uniformtype defaults to 1.
   */
  public static void applyParams(FilterChain chain, ArrayList params) {
    if (chain == null || params == null) {
      return;
    }
    for (int i = 0; i < params.size(); i++) {
      JsonObject json = (JsonObject) params.get(i);
      String name = "";
      JsonElement value = null;
      int typeValue = 1;
      for (Map.Entry entry : json.entrySet()) {
        String key = (String) entry.getKey();
        if ("type".equals(key)) {
          ((JsonElement) entry.getValue()).getAsInt();
          continue;
        }
        if ("name".equals(key)) {
          name = ((JsonElement) entry.getValue()).getAsString();
          continue;
        }
        if ("value".equals(key)) {
          value = (JsonElement) entry.getValue();
          continue;
        }
        if ("uniformtype".equals(key)) {
          typeValue = ((JsonElement) entry.getValue()).getAsInt();
        }
      }
      if (value == null) {
        continue;
      }
      // 0 sets an int, 1 and unlisted types set a float, and 5 copies a JSON array into a float
      // array. 2, 3, 4, 6 and 7 set nothing. For example, {name: strength, value: 0.5} sets the
      // float strength to 0.5.
      switch (typeValue) {
        case 0:
          chain.setIntUniform(value.getAsInt(), name);
          break;
        case 1:
          chain.setFloatUniform(name, value.getAsFloat());
          break;
        case 5:
          JsonArray array = value.getAsJsonArray();
          float[] floats = new float[array.size()];
          Iterator iterator = array.iterator();
          int idx = 0;
          while (iterator.hasNext()) {
            floats[idx++] = ((JsonElement) iterator.next()).getAsFloat();
          }
          chain.setFloatArrayUniform(name, floats);
          break;
        case 2:
        case 3:
        case 4:
        case 6:
        case 7:
          break;
        default:
          chain.setFloatUniform(name, value.getAsFloat());
          break;
      }
    }
  }

  /**
   * Only the first name entry is read. The uniform is set only when that name is progress;
   * otherwise the chain is left untouched.
   */
  public static void applyProgress(FilterChain chain, JsonObject json, float progress) {
    if (chain == null || json == null) {
      return;
    }
    String name = "";
    Iterator<Map.Entry<String, JsonElement>> iterator = json.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, JsonElement> entry = iterator.next();
      String key = entry.getKey();
      if ("name".equals(key)) {
        name = entry.getValue().getAsString();
        break;
      }
    }
    if ("progress".equals(name)) {
      chain.setFloatUniform(name, progress);
    }
  }
}
