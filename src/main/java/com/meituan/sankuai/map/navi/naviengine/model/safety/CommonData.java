package com.meituan.sankuai.map.navi.naviengine.model.safety;

import androidx.annotation.Keep;

/**
 * Facts shared by one batch of riding-safety callbacks of the navigation engine.
 */
@Keep
public class CommonData {
}
