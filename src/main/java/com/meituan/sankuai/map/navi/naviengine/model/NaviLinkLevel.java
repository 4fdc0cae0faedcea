/*
 * Pairs an int level with the Range it covers. NaviLink.getNaviLinkLevel returns the level of the
 * first entry whose range contains the queried index, so range must be non-null before such a
 * lookup.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

import com.meituan.sankuai.map.navi.naviengine.util.Range;

@Keep
public class NaviLinkLevel {
    int level;
    Range range;

    public NaviLinkLevel() {
    }

    public int getLevel() {
        return level;
    }

    public Range getRange() {
        return range;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public NaviLinkLevel(int level, Range range) {
        this.level = level;
        this.range = range;
    }
}
