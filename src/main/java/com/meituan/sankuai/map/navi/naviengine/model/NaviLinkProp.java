/*
 * Pairs an int array of properties with the Range it applies to. NaviLink.getNaviLinkProp returns
 * this very array for an index inside the range, so editing the result edits this entry.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

import com.meituan.sankuai.map.navi.naviengine.util.Range;

@Keep
public class NaviLinkProp {
    int[] props;
    Range range;

    public NaviLinkProp() {
    }

    public int[] getProps() {
        return props;
    }

    public Range getRange() {
        return range;
    }

    public void setProps(int[] props) {
        this.props = props;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public NaviLinkProp(int[] props, Range range) {
        this.props = props;
        this.range = range;
    }
}
