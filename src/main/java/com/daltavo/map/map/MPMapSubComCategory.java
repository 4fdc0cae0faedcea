/*
 * Carries a marker, event name and option hash to sub components' callout and event handlers.
 */
package com.daltavo.map.map;

import com.sankuai.meituan.mapsdk.maps.model.Marker;

public class MPMapSubComCategory {
    public Marker marker;
    public String event;
    public boolean enableForAllMarker;
    public int optionHash;

}
