/*
 * Wraps a HoneyCombOverlay2 delegate and forwards every call to it unchanged. Unlike HeatOverlay,
 * it applies no coordinate conversion to the LatLng passed to getUnit or to the options passed to
 * updateHoneyCombOverlay.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.HoneyCombOverlay2;
import com.sankuai.meituan.mapsdk.maps.interfaces.IdentifiableOverlay;

public class HoneyCombOverlay implements HoneyCombOverlay2 {
    public final HoneyCombOverlay2 delegate;

    public HoneyCombOverlay(HoneyCombOverlay2 honeyCombOverlay2) {
        this.delegate = honeyCombOverlay2;
    }

    @Override
    public float getZIndex() {
        return delegate.getZIndex();
    }

    @Override
    public boolean isVisible() {
        return delegate.isVisible();
    }

    @Override
    public void remove() {
        delegate.remove();
    }

    @Override
    public void setVisible(boolean b) {
        delegate.setVisible(b);
    }

    @Override
    public void setZIndex(float v) {
        delegate.setZIndex(v);
    }

    @Override
    public String getId() {
        return delegate.getId();
    }

    /**
     * Returns the wrapped delegate, not this wrapper; getId also reports the delegate's id, so
     * wrapper and map element share one id.
     */
    public IdentifiableOverlay getMapElement() {
        return delegate;
    }

    @Override
    public HoneyCombUnit getUnit(LatLng latLng) {
        return delegate.getUnit(latLng);
    }

    /**
     * Alpha and level are forwarded as given, with no range check here.
     */
    @Override
    public void setAlpha(float v) {
         delegate.setAlpha(v);
    }

    @Override
    public void setLevel(int level) {
        delegate.setLevel(level);
    }

    @Override
    public void updateHoneyCombOverlay(HoneyCombOverlayOptions options) {
        delegate.updateHoneyCombOverlay(options);
    }
}
