package com.meituan.sankuai.map.navi.naviengine.dynamic;

import androidx.annotation.Keep;

/**
 * Observer of the engine's dynamic markers.
 */
@Keep
public interface DynamicNaviMarker {
}
