package com.meituan.sankuai.map.navi.naviengine.model.safety;

import androidx.annotation.Keep;

/**
 * A traffic-light countdown the navigation engine reports while riding.
 */
@Keep
public class SafetyLightCountdown {
}
