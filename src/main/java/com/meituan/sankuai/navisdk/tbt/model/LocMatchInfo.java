package com.meituan.sankuai.navisdk.tbt.model;

import androidx.annotation.Keep;

/**
 * Where a location matched the route: the index of the route coordinate.
 */
@Keep
public class LocMatchInfo {
    public int coordIndex;

    public LocMatchInfo() {
    }

    public LocMatchInfo(LocMatchInfo other) {
        this.coordIndex = other.coordIndex;
    }
}
