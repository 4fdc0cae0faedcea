// Stand-in for the map SDK's honeycomb (hexagon grid) overlay description (the map SDK is outside
// this project): only its type is used, no caller sets a value on it.
package com.sankuai.meituan.mapsdk.maps.model;

public class HoneyCombOverlayOptions {
}
