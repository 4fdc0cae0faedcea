// Stand-in for the map SDK's IdentifiableOverlay (the map SDK is outside this project): a map
// overlay known by its id.
package com.sankuai.meituan.mapsdk.maps.interfaces;

public interface IdentifiableOverlay {
    String getId();
}
