/*
 * Declares a prism overlay defined by a list of points, whose packed ARGB color, height and level
 * can be read and changed.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import androidx.annotation.ColorInt;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public interface PrismOverlay extends IdentifiableOverlay {
    @ColorInt
    int getColor();

    void setColor(@ColorInt int color);

    float getHeight();

    void setHeight(float height);

    int getLevel();

    void setLevel(int level);

    List<LatLng> getPoints();
}
