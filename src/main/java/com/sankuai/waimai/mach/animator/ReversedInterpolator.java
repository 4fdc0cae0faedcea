/*
 * Wraps a TimeInterpolator and returns one minus its value, so input 0 maps to 1 and animations
 * run from end to start.
 */
package com.sankuai.waimai.mach.animator;

import android.animation.TimeInterpolator;

public final class ReversedInterpolator implements TimeInterpolator {

    public final TimeInterpolator delegate; //真正进行插值计算的类

    public ReversedInterpolator(TimeInterpolator delegate) {
        this.delegate = delegate;
    }

    @Override
    public final float getInterpolation(float input) {
        return 1.f - this.delegate.getInterpolation(input);
    }
}
