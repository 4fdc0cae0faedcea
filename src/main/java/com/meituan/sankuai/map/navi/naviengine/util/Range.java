package com.meituan.sankuai.map.navi.naviengine.util;

import androidx.annotation.Keep;

/**
 * A closed range of point indexes on a link, from start to end.
 */
@Keep
public class Range {
    int start;
    int end;

    public Range() {
    }

    public Range(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public boolean Contain(int index) {
        return index >= start && index <= end;
    }
}
