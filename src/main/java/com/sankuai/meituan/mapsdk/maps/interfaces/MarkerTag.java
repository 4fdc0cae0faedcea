package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * Marker点标识
 */
public interface MarkerTag {
}
