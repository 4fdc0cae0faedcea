// Stand-in for the map SDK's render engine initializer (the map SDK, a renderer, is outside this
// project): loaded tells whether the engine's native library is loaded; the stand-in loads none.
package com.sankuai.meituan.mapsdk.api;

public final class MapInitializer {
    public static volatile boolean loaded;

    private MapInitializer() {
    }
}
