package com.sankuai.meituan.mapsdk.outlinecore.util;

/** The coordinate system an area query's point is given in. */
public enum CoordinateType2 {
    COORDINATE_TYPE_GCJ02, COORDINATE_TYPE_WGS84
}
