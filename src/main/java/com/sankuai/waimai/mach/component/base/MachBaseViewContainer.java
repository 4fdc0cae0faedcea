/*
 * Abstract MachViewGroup base whose shorter constructors chain to the three-argument one, passing
 * null attributes and -1 as defaults, and which exposes a public ScrollerProps field for
 * subclasses and callers to set.
 */
package com.sankuai.waimai.mach.component.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.mach.component.scroller.ScrollerProps;
import com.sankuai.waimai.mach.widget.MachViewGroup;

public abstract class MachBaseViewContainer extends MachViewGroup {
  public ScrollerProps scrollerComponent;

  public MachBaseViewContainer(@NonNull Context context) {
    this(context, null);
  }

  public MachBaseViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public MachBaseViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
