/*
 * Listens to a ValueAnimator for a DPVideoBaseView and unboxes each update's animated value as a
 * Float.
 */
package com.dianping.video.view;

import android.animation.ValueAnimator;

public final class DPVideoAnimationListener implements ValueAnimator.AnimatorUpdateListener {
  public final DPVideoBaseView view;

  public DPVideoAnimationListener(DPVideoBaseView view) {
    this.view = view;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    ((Float) animator.getAnimatedValue()).floatValue();
    // 总是抛出 NullPointerException
    throw null;
  }
}
