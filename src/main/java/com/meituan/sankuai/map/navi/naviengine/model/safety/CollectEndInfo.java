package com.meituan.sankuai.map.navi.naviengine.model.safety;

import androidx.annotation.Keep;

/**
 * The end of a riding-safety data collection, as the navigation engine reports it.
 */
@Keep
public class CollectEndInfo {
}
