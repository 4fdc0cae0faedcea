package com.meituan.sankuai.map.navi.naviengine;

import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;

/**
 * Registered through NaviEngine.addLocationObserver and called for each new location.
 */
public interface LocationObserver {

    /**
     * Location notification when location has changed
     * 定位回调函数
     */
    void onLocationChanged(LocationInfo locationInfo);

}
