// Stand-in for the map SDK's service environment names (the map SDK is outside this project).
package com.sankuai.meituan.mapsdk.maps.model;

public enum MTMapEnv {
    RELEASE, STAGE
}
