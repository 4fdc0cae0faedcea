package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * A way point of the route being navigated, as the navigation engine reports it.
 */
@Keep
public class WayPointInfo {
}
