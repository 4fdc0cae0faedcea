/*
 * Scales a page by its distance from the selected slot. It is full size at position 0, the
 * configured scale at one page or more away, and linearly interpolated in between.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.view.View;

import androidx.annotation.NonNull;

public final class ScalePageTransformer implements CarouselPager.PageTransformer {

    public final float scale;

    public ScalePageTransformer(float scale) {
        this.scale = scale;
    }

    @Override
    public final void transformPage(@NonNull View view, float position) {
        final float scale = this.scale;
        //居中，居前，居后
        if(position == 0) {
            view.setScaleX(1.0F);
            view.setScaleY(1.0F);
        } else if(position >= 1 || position <= -1) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
        //变大
        if (position < 0 && position > -1) {
            // Left side: at position -0.5 with scale 0.8, the factor is 1 - 0.2 * 0.5 = 0.9.
            float factor = 1 - (1 - scale) * Math.abs(position);
            view.setScaleX(factor);
            view.setScaleY(factor);
        }
        if(position > 0 && position < 1) {
            // The right side mirrors it: position 0.25 with scale 0.8 gives 0.8 + 0.2 * 0.75 =
            // 0.95.
            float factor = scale + (1 - scale) * (1 - position);
            view.setScaleX(factor);
            view.setScaleY(factor);
        }
    }
}
