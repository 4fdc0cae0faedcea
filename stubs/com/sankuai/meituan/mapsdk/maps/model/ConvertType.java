// Stand-in for the map SDK's coordinate conversion kinds (the map SDK is outside this project).
package com.sankuai.meituan.mapsdk.maps.model;

public enum ConvertType {
    NONE, WGS_TO_GCJ, GCJ_TO_WGS
}
