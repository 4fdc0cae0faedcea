package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

import com.meituan.sankuai.map.navi.naviengine.util.Range;

/**
 * The road kind of a span of a link.
 */
@Keep
public class NaviLinkKind {
    public Range range;
    public int kind;
}
