/*
 * Checks Build.MANUFACTURER, lowercased, against fixed names, so Samsung or SAMSUNG both match
 * isSamsung.
 */
package com.sankuai.sailor.baseadapter.extension.courier.utils;

import android.os.Build;

public final class BrandUtils {

  // 三星手机
  public static boolean isSamsung() {
    return "samsung".equals(Build.MANUFACTURER.toLowerCase());
  }
  // Sony 手机
  public static boolean isSony() {
    return "sony".equals(Build.MANUFACTURER.toLowerCase());
  }
}
