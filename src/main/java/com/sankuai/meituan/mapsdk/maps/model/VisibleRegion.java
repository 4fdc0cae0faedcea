/*
 * Wraps another VisibleRegion2 and forwards the four corner getters and getLatLngBounds straight
 * to it, keeping no state or logic of its own.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import androidx.annotation.NonNull;

import com.sankuai.meituan.mapsdk.maps.interfaces.VisibleRegion2;

public class VisibleRegion implements VisibleRegion2 {
    public final VisibleRegion2 delegate;

    /**
     * The non-null annotation is not checked here, so a null delegate is accepted and only fails
     * later, when a getter calls through it.
     */
    public VisibleRegion(@NonNull VisibleRegion2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public LatLng getFarLeft() {
        return this.delegate.getFarLeft();
    }

    @Override
    public LatLng getFarRight() {
        return this.delegate.getFarRight();
    }

    @Override
    public LatLngBounds getLatLngBounds() {
        return this.delegate.getLatLngBounds();
    }

    @Override
    public LatLng getNearLeft() {
        return this.delegate.getNearLeft();
    }

    @Override
    public LatLng getNearRight() {
        return this.delegate.getNearRight();
    }
}
