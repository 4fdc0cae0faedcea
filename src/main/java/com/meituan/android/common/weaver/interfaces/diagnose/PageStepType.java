/*
 * Enum that maps each step kind to a one-letter code, returned by getName.
 */
package com.meituan.android.common.weaver.interfaces.diagnose;

public enum PageStepType {
  DURATION_BEGIN("B"),
  DURATION_END("E"),
  /**
   * 同步或瞬时
   */
  INSTANT("i"),
  /**
   * 异步或瞬时
   */
  COMPLETE("X");

  /**
   * The code set by the constructor; no method changes it afterwards.
   */
  private String name;

  PageStepType(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
