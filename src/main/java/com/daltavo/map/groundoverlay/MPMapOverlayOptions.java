/*
 * Holds the plain values one ground overlay is drawn from: tag, icon, opacity, bounds and
 * visibility.
 */
package com.daltavo.map.groundoverlay;

import com.daltavo.map.MPMapCommonOptions;
import com.sankuai.meituan.mapsdk.maps.model.LatLngBounds;

public class MPMapOverlayOptions extends MPMapCommonOptions {
    public int tag;
    public String icon;
    public float alpha;
    public LatLngBounds bounds;
    public boolean visible;
}
