/*
 * Copies each animated float value into the radius of a CustomMyLocation's location circle, so the
 * circle resizes frame by frame.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.maps.model.Circle;

public final class RadiusAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final CustomMyLocation location;

    public RadiusAnimatorListener(CustomMyLocation location) {
        this.location = location;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Circle circle = location.locationCircle;
        // The circle is looked up again on every frame, and frames are skipped while it is null.
        if (null != circle) {
            // The cast assumes the animator yields Float values, as ValueAnimator.ofFloat does.
            circle.setRadius(((Float) valueAnimator.getAnimatedValue()).floatValue());
        }
    }
}
