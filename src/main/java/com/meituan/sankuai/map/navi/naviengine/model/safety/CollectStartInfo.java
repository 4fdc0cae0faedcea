package com.meituan.sankuai.map.navi.naviengine.model.safety;

import androidx.annotation.Keep;

/**
 * Safety-cruise data that the native engine fills and hands to its observer.
 */
@Keep
public class CollectStartInfo {
}
