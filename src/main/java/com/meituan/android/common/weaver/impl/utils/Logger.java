/*
 * Gives a logger that does nothing by default. getLogger returns sLogger when one is assigned and
 * otherwise a shared empty instance, so callers never handle null.
 */
package com.meituan.android.common.weaver.impl.utils;

import androidx.annotation.NonNull;

import com.meituan.android.common.weaver.impl.natives.GridsChecker;

public class Logger {

  public static Logger sLogger = null;

  @NonNull
  public static Logger getLogger() {
    return sLogger == null ? sEmpty : sLogger;
  }

  /**
   * Every method here has an empty body, so output appears only if an instance assigned to sLogger
   * overrides them.
   */
  public void d(String msg) {
  }

  public void d(Object... fmt) {
  }

  public void df(String fmt, Object... args) {

  }


  private static final Logger sEmpty = new Logger();

  public void afterOnePiece(@NonNull GridsChecker gridsChecker) {
  }

  public void update18Grids(int modelId, int viewRectLeft, int viewRectTop, int viewRectWidth,
      int viewRectHeight) {
  }
}
