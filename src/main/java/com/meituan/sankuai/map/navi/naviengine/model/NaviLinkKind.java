package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

import com.meituan.sankuai.map.navi.naviengine.util.Range;

/**
 * The road kind over a range of a link's points.
 */
@Keep
public class NaviLinkKind {
    int kind;
    Range range;

    public NaviLinkKind(int kind, Range range) {
        this.kind = kind;
        this.range = range;
    }
}
