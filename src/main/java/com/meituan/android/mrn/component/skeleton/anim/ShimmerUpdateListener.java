/*
 * Forwards each animator update to ShimmerGradientAnimation.onAnimationFrame, which records the
 * fraction and requests a redraw.
 */
package com.meituan.android.mrn.component.skeleton.anim;

import android.animation.ValueAnimator;

public final class ShimmerUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ShimmerGradientAnimation shimmer;

    public ShimmerUpdateListener(ShimmerGradientAnimation shimmer) {
        this.shimmer = shimmer;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        shimmer.onAnimationFrame(valueAnimator);
    }
}
