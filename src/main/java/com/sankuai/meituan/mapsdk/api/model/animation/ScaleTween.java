/*
 * Drives the overlay's scale from a scale animation, passing each animated float straight to
 * setScale.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.ScaleAnimation;

/**
 * 缩放动画类
 */
public final class ScaleTween extends BaseTween {

    public ScaleTween(IMarker marker, Animation animation) {
        super(marker, animation);
        // Only the X factors are read, so X from 1.0 to 2.0 yields values 1.0 through 2.0 whatever
        // the Y factors are.
        float fromScale = ((ScaleAnimation) animation).getFromX();
        float toScale = ((ScaleAnimation) animation).getToX();
        setObjectValues(fromScale, toScale);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        Float value = (Float) valueAnimator.getAnimatedValue();
        overlay.setScale(value);
    }
}
