package com.meituan.sankuai.map.navi.naviengine.model;

import androidx.annotation.Keep;

/**
 * How the navigation engine asks a route to be drawn.
 */
@Keep
public class NaviPathShowConfig {
}
