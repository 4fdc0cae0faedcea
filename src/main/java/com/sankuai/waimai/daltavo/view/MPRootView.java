/*
 * A FrameLayout subclass that adds only the two standard view constructors and no behaviour of its
 * own.
 */
package com.sankuai.waimai.daltavo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MPRootView extends FrameLayout {

  public MPRootView(@NonNull Context context) {
      super(context);
  }

  public MPRootView(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
  }
}
