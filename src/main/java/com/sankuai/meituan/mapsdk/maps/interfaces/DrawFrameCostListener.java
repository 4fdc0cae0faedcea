package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * resolve sdk drawFrame cost time
 */
public interface DrawFrameCostListener {
}
