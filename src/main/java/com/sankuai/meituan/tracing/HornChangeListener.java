/*
 * Passes new Horn config content to its ConfigCenter2 target and ignores notifications whose
 * status is false.
 */
package com.sankuai.meituan.tracing;

import com.meituan.android.common.horn.HornCallback;

public final class HornChangeListener implements HornCallback {

  public final ConfigCenter2 target;

  public HornChangeListener(ConfigCenter2 target) {
    this.target = target;
  }

  @Override
  public void onChanged(boolean status, String content) {
    if (!status) {
      return;
    }

    target.updateConfig(content);
  }
}
