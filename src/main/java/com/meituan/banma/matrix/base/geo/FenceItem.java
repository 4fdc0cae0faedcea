/*
 * Plain data holder that pairs a fence's descriptive strings with its polygon.
 */
package com.meituan.banma.matrix.base.geo;

import com.meituan.banma.base.common.model.BaseBean;

public class FenceItem extends BaseBean {
    public String desc;
    public String label;
    public String name;
    public GeoPolygon polygon;
}
