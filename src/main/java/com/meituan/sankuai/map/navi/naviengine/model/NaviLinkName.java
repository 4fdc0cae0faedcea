package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

import com.meituan.sankuai.map.navi.naviengine.util.Range;

/**
 * The road name of a span of a link.
 */
@Keep
public class NaviLinkName {
    public Range range;
    public String name;
}
