/*
 * Drives a vertical slide by copying each frame's animated value into the component's scrollView
 * translationY.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.slidescroll;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public final class SlideTranslationListener implements ValueAnimator.AnimatorUpdateListener {
    public final SlideScrollComponent component;

    public SlideTranslationListener(SlideScrollComponent component) {
        this.component = component;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator animation) {
        // The animator must produce Float values, otherwise this cast throws ClassCastException.
        float value = (float) animation.getAnimatedValue();
        this.component.scrollView.setTranslationY(value);
    }
}
