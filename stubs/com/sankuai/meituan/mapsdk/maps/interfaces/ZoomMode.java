// Stand-in for the map SDK's zoom behaviour names (the map SDK is outside this project).
package com.sankuai.meituan.mapsdk.maps.interfaces;

public enum ZoomMode {
    AMAP, MEITUAN
}
