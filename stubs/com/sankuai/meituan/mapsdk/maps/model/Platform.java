// Stand-in for the map SDK's map platform names (the map SDK is outside this project).
package com.sankuai.meituan.mapsdk.maps.model;

public enum Platform {
    NATIVE, MRN, MSC
}
