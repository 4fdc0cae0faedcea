/*
 * Declares a honeycomb overlay that is reconfigured from options and can look up a unit for a
 * given point. Its level, alpha, stacking order and visibility can be set, and it can be removed.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

import com.sankuai.meituan.mapsdk.maps.model.HoneyCombOverlayOptions;
import com.sankuai.meituan.mapsdk.maps.model.HoneyCombUnit;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

public interface HoneyCombOverlay2 extends IdentifiableOverlay {

    void updateHoneyCombOverlay(HoneyCombOverlayOptions options);

    HoneyCombUnit getUnit(LatLng localPoint);

    void setLevel(int level);

    void setAlpha(float alpha);

    float getZIndex();

    void setZIndex(float zIndex);

    boolean isVisible();

    void setVisible(boolean visible);

    void remove();

}
