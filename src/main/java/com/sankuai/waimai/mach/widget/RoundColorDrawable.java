package com.sankuai.waimai.mach.widget;

import android.graphics.drawable.GradientDrawable;

/**
 * A solid background colour with rounded corners (eight radii, two per corner, or none).
 */
public class RoundColorDrawable extends GradientDrawable {

    public void setBgColor(int color) {
        setColor(color);
    }

    public void setRadii(float[] radii) {
        setCornerRadii(radii);
    }
}
