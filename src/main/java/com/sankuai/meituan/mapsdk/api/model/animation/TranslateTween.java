/*
 * Moves the overlay from the marker's position toward the animation's target. A nested evaluator
 * interpolates latitude and longitude linearly, and each interpolated point goes to setPosition on
 * every frame.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import com.sankuai.meituan.mapsdk.core.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.TranslateAnimation;

/**
 * 平移动画类
 */
public final class TranslateTween extends BaseTween {

    public TranslateTween(IMarker marker, Animation animation) {
        super(marker, animation);
        // The start point is read once, at construction, so moving the marker before the animation
        // plays does not change where it starts.
        setObjectValues(marker.getPosition(), ((TranslateAnimation) animation).getTarget());
        setEvaluator(new LatLngEvaluator());
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        LatLng value = (LatLng) valueAnimator.getAnimatedValue();
        overlay.setPosition(value);
    }

    /**
     * 经纬度计算类
     */
    public static final class LatLngEvaluator implements TypeEvaluator {

        @Override
        public final Object evaluate(float ratio, Object startValue, Object endValue) {
            LatLng start = (LatLng) startValue;
            LatLng end = (LatLng) endValue;
            // Both coordinates move by the same fraction, so from (0, 0) to (10, 20) at ratio 0.5
            // gives (5, 10).
            double latitude = start.latitude + (end.latitude - start.latitude) * ratio;
            double longitude = start.longitude + (end.longitude - start.longitude) * ratio;
            return new LatLng(latitude, longitude);
        }
    }
}
