/*
 * Drives a repeating shimmer: the subclass builds a ValueAnimator, and the constructor hooks a
 * ShimmerUpdateListener onto it. start and cancel then control that one animator.
 */
package com.meituan.android.mrn.component.skeleton.anim;

import android.animation.ValueAnimator;

import com.meituan.android.mrn.component.skeleton.SkeletonView;

public abstract class BaseShimmerAnimation {

    public final SkeletonView view;
    public final ValueAnimator animator;

    public BaseShimmerAnimation(final SkeletonView view) {
        this.view = view;

        // Runs inside the base constructor, before subclass field initializers, so an override
        // must not read subclass fields.
        this.animator = createAnimator();
        this.animator.addUpdateListener(new ShimmerUpdateListener((ShimmerGradientAnimation) this));
    }

    public abstract ValueAnimator createAnimator();

    /**
     * Start the animation
     */
    public final void start() {
        // Skipped while already running, so repeated calls don't restart the sweep.
        if (animator != null && !animator.isRunning()) {
            animator.setStartDelay(0);
            animator.start();
        }
    }

    /**
     * Cancel the animation
     */
    public final void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
