/*
 * Final GestureDelegate implementation with intercept and dispatch methods that each take a
 * MotionEvent and return a boolean.
 */
package com.sankuai.waimai.touchmatrix.dialog.gesture;

import android.view.MotionEvent;

public final class GestureTouchHandler implements GestureDelegate {

  public final boolean onInterceptGesture(MotionEvent event) {
    throw null;
  }

  public final boolean onDispatchGesture(MotionEvent event) {
    throw null;
  }
}
