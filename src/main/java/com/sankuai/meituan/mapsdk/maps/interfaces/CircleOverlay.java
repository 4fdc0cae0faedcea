/*
 * Declares a circular overlay defined by a center and a radius. It has stroke and fill styling, a
 * mask flag, and a test for whether a given point lies inside.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface CircleOverlay extends IdentifiableOverlay {

    LatLng getCenter();

    void setCenter(@NonNull LatLng center);

    double getRadius();

    void setRadius(double radius);

    int getStrokeColor();

    void setStrokeColor(int strokeColor);

    int getFillColor();

    void setFillColor(int fillColor);

    float getStrokeWidth();

    void setStrokeWidth(float strokeWidth);

    boolean isMask();

    void setMask(boolean mask);

    boolean contains(@NonNull LatLng point);
}
