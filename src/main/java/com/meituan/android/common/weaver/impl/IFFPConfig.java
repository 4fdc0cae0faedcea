/*
 * Supplies overridable defaults: 400 for miniPageWidth and miniPageHeight, and "ffp_config" as
 * hornConfigName.
 */
package com.meituan.android.common.weaver.impl;

import androidx.annotation.NonNull;

public abstract class IFFPConfig {

  public int miniPageWidth() {
    return 400;
  }

  public int miniPageHeight() {
    return 400;
  }

  @NonNull
  public String hornConfigName() {
    return "ffp_config";
  }
}
