// Stand-in for the map SDK's way of fitting restricted camera bounds to the view (the map SDK is
// outside this project).
package com.sankuai.meituan.mapsdk.maps.model;

public enum RestrictBoundsFitMode {
    FIT_WIDTH, FIT_HEIGHT
}
