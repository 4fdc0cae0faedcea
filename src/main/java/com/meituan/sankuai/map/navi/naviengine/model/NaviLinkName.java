package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

import com.meituan.sankuai.map.navi.naviengine.util.Range;

/**
 * The road name over a range of a link's points.
 */
@Keep
public class NaviLinkName {
    String name;
    Range range;

    public NaviLinkName(String name, Range range) {
        this.name = name;
        this.range = range;
    }
}
