/*
 * Drives a view's height from a running animator: on each frame it writes the animator's current
 * integer value into the held layout params and reapplies them to the view.
 */
package com.meituan.android.base.ui.widget.swipscrollview;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ViewGroup.LayoutParams layoutParams;
    public final View view;

    public HeightUpdateListener(View view, ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values (for example one built with
        // ValueAnimator.ofInt), or this cast throws.
        int intValue = (Integer) valueAnimator.getAnimatedValue();
        this.layoutParams.height = intValue;
        this.view.setLayoutParams(this.layoutParams);
    }
}
