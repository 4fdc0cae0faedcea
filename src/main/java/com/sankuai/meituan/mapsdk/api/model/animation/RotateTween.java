/*
 * Turns a rotate animation into per-frame updates of the overlay's rotation. It animates between
 * the negated start and end degrees and reapplies the animation's pivot as the anchor on every
 * frame.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.RotateAnimation;

/**
 * 旋转动画类
 */
public final class RotateTween extends BaseTween {

    public RotateTween(IMarker marker, Animation animation) {
        super(marker, animation);
        // Both ends have their sign flipped, so an animation from 30 to 90 degrees runs from -30
        // to -90.
        float from = 0 - ((RotateAnimation) animation).getFromdegree();
        float to = 0 - ((RotateAnimation) animation).getTodegree();
        setObjectValues(from, to);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float pivotX = ((RotateAnimation) animation).getPivotx();
        float pivotY = ((RotateAnimation) animation).getPivoty();
        overlay.setAnchor(pivotX, pivotY);
        Float value = (Float) valueAnimator.getAnimatedValue();
        overlay.setRotateAngle(value);
    }

}
