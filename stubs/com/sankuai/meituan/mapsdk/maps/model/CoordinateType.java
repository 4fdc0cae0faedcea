// Stand-in for the map SDK's coordinate system names (the map SDK is outside this project).
package com.sankuai.meituan.mapsdk.maps.model;

public enum CoordinateType {
    DEFAULT, GCJ02, WGS84
}
