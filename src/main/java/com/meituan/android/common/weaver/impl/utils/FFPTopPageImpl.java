/*
 * Exposes a process-wide page path that other code sets through the public static field; it starts
 * as null.
 */
package com.meituan.android.common.weaver.impl.utils;

import androidx.annotation.Nullable;

import com.meituan.android.common.weaver.interfaces.ffp.IFFPTopPage;

public class FFPTopPageImpl implements IFFPTopPage {

  public static String pagePath = null;

  @Nullable
  @Override
  public String pagePath() {
    return pagePath;
  }
}
