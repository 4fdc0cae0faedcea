/*
 * Fills the accessibility node as usual, then blanks the reported class name whenever the host is
 * an ImageView; any other host keeps the default node information unchanged.
 */
package com.sankuai.waimai.mach.component.base;

import android.view.View;
import android.widget.ImageView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class ImageAccessibilityDelegate extends AccessibilityDelegateCompat {
  @Override
  public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
    super.onInitializeAccessibilityNodeInfo(host, info);
    if (host instanceof ImageView) {
      // 将 ImageView 的类名置空
      info.setClassName("");
    }
  }
}
