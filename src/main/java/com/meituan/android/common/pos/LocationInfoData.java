/*
 * Pairs one raw location fix with its navigation-corrected counterpart, for delivery to
 * ILocateListener.onLocation.
 */
package com.meituan.android.common.pos;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;

public class LocationInfoData {
    //定位的原始数据，未经纠偏
    public MtLocation mtLocation;
    //经导航纠偏后的定位数据
    public LocationInfo naviInfo;
}
