package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * The route data handed to the native engine, for the engine mode it was planned in.
 */
@Keep
public class PathInfo {
    private int engineMode;

    public int getEngineMode() {
        return engineMode;
    }
}
