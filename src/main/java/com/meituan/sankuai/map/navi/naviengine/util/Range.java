package com.meituan.sankuai.map.navi.naviengine.util;

import androidx.annotation.Keep;

/**
 * A span of point indices of a route, start included and end excluded; filled by the navigation engine.
 */
@Keep
public class Range {
    public int start;
    public int end;

    public Range() {
    }

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public boolean Contain(int index) {
        return index >= start && index < end;
    }
}
