/*
 * A Yoga measure callback that measures the Android view stored as a node's data. It converts
 * Yoga's width and height modes into View.MeasureSpec values, runs the view's measure pass and
 * reports the measured size back to Yoga. Text views also record that size and have the extra
 * width and height added to it.
 */
package com.sankuai.waimai.daltavo.view;

import android.view.View;

import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaMeasureMode;
import com.facebook.yoga.YogaMeasureOutput;
import com.facebook.yoga.YogaNode;
import com.sankuai.waimai.daltavo.component.text.MPTextView;

public final class ViewMeasureFunction implements YogaMeasureFunction {
  public int extraWidth = 0;
  public int extraHeight = 0;

  public void setExtraWidth(int w) {
    this.extraWidth = w;
  }

  public void setExtraHeight(int h) {
    this.extraHeight = h;
  }

  @Override
  public long measure(
      YogaNode node,
      float width,
      YogaMeasureMode widthMode,
      float height,
      YogaMeasureMode heightMode) {
    View child = (View) node.getData();
    int widthMeasureSpec = 0;
    int heightMeasureSpec = 0;
    // A null data object or a ScrollAware view is reported as 0 × 0 without being measured.
    if (child != null && !(child instanceof ScrollAware)) {
      if (widthMode == YogaMeasureMode.AT_MOST) {
        widthMeasureSpec = View.MeasureSpec.AT_MOST;
      } else if (widthMode == YogaMeasureMode.EXACTLY) {
        widthMeasureSpec = View.MeasureSpec.EXACTLY;
      } else {
        // YogaMeasureMode.UNDEFINED
        widthMeasureSpec = 0;
      }

      // Sizes are truncated to int, so 120.7 becomes 120; an undefined Yoga size is NaN, which
      // Java casts to 0.
      widthMeasureSpec =
          View.MeasureSpec.makeMeasureSpec((int) width, widthMeasureSpec);
      if (heightMode == YogaMeasureMode.AT_MOST) {
        heightMeasureSpec = View.MeasureSpec.AT_MOST;
      } else if (heightMode == YogaMeasureMode.EXACTLY) {
        heightMeasureSpec = View.MeasureSpec.EXACTLY;
      }

      heightMeasureSpec =
          View.MeasureSpec.makeMeasureSpec((int) height, heightMeasureSpec);
      child.measure(widthMeasureSpec, heightMeasureSpec);
      // Only text views get extraWidth and extraHeight added; for any other view these fields have
      // no effect.
      if (child instanceof MPTextView) {
        ((MPTextView) child).setLastMeasureHeight(child.getMeasuredHeight());
          ((MPTextView) child).setLastMeasureWidth(child.getMeasuredWidth());
          return YogaMeasureOutput.make(
                  child.getMeasuredWidth() + extraWidth,
                  child.getMeasuredHeight() + extraHeight);
      }
      return YogaMeasureOutput.make(child.getMeasuredWidth(), child.getMeasuredHeight());
    }

    return YogaMeasureOutput.make(0, 0);
  }
}
