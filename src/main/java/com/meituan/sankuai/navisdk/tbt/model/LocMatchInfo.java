package com.meituan.sankuai.navisdk.tbt.model;

import androidx.annotation.Keep;

/**
 * Where a location matched the route: the index of the route coordinate and the route's bearing there.
 */
@Keep
public class LocMatchInfo {
    public int coordIndex;
    public float routeBearing;

    public LocMatchInfo() {
    }

    public LocMatchInfo(LocMatchInfo other) {
        this.coordIndex = other.coordIndex;
        this.routeBearing = other.routeBearing;
    }
}
