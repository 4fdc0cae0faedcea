package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * Filled by the native engine.
 */
@Keep
public class NaviVersionInfos {
}
