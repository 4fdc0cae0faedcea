// Stand-in for the map SDK's data direction (the map SDK is outside this project): IN is the
// caller's data going to the map, OUT the map's data going back to the caller.
package com.sankuai.meituan.mapsdk.maps.model;

public enum DataFlowType {
    IN, OUT
}
