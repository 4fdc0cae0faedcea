// Stand-in for the map SDK's service config (the map SDK is outside this project): where the
// map's service is reached for the current region.
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface MapServiceConfig {
    String getBaseUrl();
}
