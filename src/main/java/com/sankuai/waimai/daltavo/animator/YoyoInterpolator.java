/*
 * Turns a wrapped interpolator into an up-and-back curve usable wherever a TimeInterpolator is
 * expected.
 */
package com.sankuai.waimai.daltavo.animator;

import android.animation.TimeInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.LinearInterpolator;

public final class YoyoInterpolator implements TimeInterpolator {

    public BaseInterpolator interpolator;

    public YoyoInterpolator(LinearInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Replaces the linear interpolator given to the constructor with any BaseInterpolator.
     */
    public void setInterpolator(BaseInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    //前半段放大两倍，后半段对称回落
    @Override
    public float getInterpolation(float x) {
        // With the linear interpolator, x = 0.25 gives 0.5, x = 0.5 gives 2 - 1 = 1, x = 0.75
        // gives 0.5 and x = 1 gives 0, so the value peaks at the midpoint and ends where it began.
        if (x < 0.5) {
            return interpolator.getInterpolation(x) * 2.0F;
        }
        return 2.0F - interpolator.getInterpolation(x) * 2.0F;
    }
}
