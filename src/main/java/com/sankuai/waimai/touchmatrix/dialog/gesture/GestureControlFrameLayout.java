/*
 * A DialogAccessFrameLayoutNew subclass, so each instance carries the shared dialog context. Its
 * intercept and touch overrides only forward to the parent, and both are final, so subclasses
 * cannot change touch routing here.
 */
package com.sankuai.waimai.touchmatrix.dialog.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sankuai.waimai.touchmatrix.dialog.view.DialogAccessFrameLayoutNew;

public class GestureControlFrameLayout extends DialogAccessFrameLayoutNew {

  public GestureControlFrameLayout(@NonNull Context context) {
    super(context);
  }

  public GestureControlFrameLayout(@NonNull Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final boolean onInterceptTouchEvent(final MotionEvent ev) {
    return super.onInterceptTouchEvent(ev);
  }

  /**
   * Suppresses Android lint's ClickableViewAccessibility check, which flags onTouchEvent overrides
   * that do not call performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  public void setGestureDelegate(GestureDelegate touchHandler) {

  }
}
