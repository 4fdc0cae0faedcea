/*
 * Declares a heat overlay whose radius and points can be read back and whose settings are replaced
 * by passing new options. Stacking order, visibility and removal are controlled directly.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import androidx.annotation.Nullable;

import com.sankuai.meituan.mapsdk.maps.model.HeatOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.List;

public interface HeatOverlay2 extends IdentifiableOverlay {

    int getRadius();

    /**
     * May return null.
     */
    @Nullable
    List<LatLng> getPoints();

    void updateHeatOverlay(HeatOverlayOptions opt);

    float getZIndex();

    void setZIndex(float zIndex);

    boolean isVisible();

    void setVisible(boolean visible);

    void remove();

}
