/*
 * Wraps a HeatOverlay2 delegate and forwards each call to it, converting coordinates at the
 * boundary. Points read back pass through CoordinateTransform as DataFlowType.OUT, and options
 * sent in for an update pass through as DataFlowType.IN. Both conversions use the provider code
 * and coordinate type held here, and each of those is set once and then stays fixed.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import androidx.annotation.Nullable;

import com.sankuai.meituan.mapsdk.maps.interfaces.HeatOverlay2;
import com.sankuai.meituan.mapsdk.maps.interfaces.IdentifiableOverlay;
import com.sankuai.meituan.mapsdk.maps.util.CoordinateTransform;

import java.util.List;

public final class HeatOverlay implements HeatOverlay2 {

    public final HeatOverlay2 delegate;

    /**
     * -1 means not yet set. setMapProvider only assigns while the value is -1, so the first call
     * wins and later calls are ignored.
     */
    public int mMapProvider = -1;
    public CoordinateType coordinateType = null;

    public HeatOverlay(HeatOverlay2 heatOverlay2) {
        this.delegate = heatOverlay2;
    }

    public void setMapProvider(int mapProvider) {
        if (this.mMapProvider == -1) {
            this.mMapProvider = mapProvider;
        }
    }

    /**
     * Same set-once rule as setMapProvider, with null as the unset marker, so passing null leaves
     * it unset.
     */
    public void setCoordinateType(CoordinateType coordinateType) {
        if (this.coordinateType == null) {
            this.coordinateType = coordinateType;
        }
    }

    @Override
    public String getId() {
        return delegate.getId();
    }

    public IdentifiableOverlay getMapElement() {
        return delegate;
    }

    @Nullable
    @Override
    public List<LatLng> getPoints() {
        return CoordinateTransform.convertLatLngList(delegate.getPoints(), mMapProvider, coordinateType, DataFlowType.OUT);
    }

    @Override
    public int getRadius() {
        return delegate.getRadius();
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
    public void updateHeatOverlay(HeatOverlayOptions heatOverlayOptions) {
        heatOverlayOptions = CoordinateTransform.convertHeatOverlayOptions(heatOverlayOptions, mMapProvider, coordinateType, DataFlowType.IN);

        delegate.updateHeatOverlay(heatOverlayOptions);
    }
}
