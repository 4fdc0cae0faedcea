package com.meituan.sankuai.map.navi.naviengine.model.safety;

import androidx.annotation.Keep;

/**
 * A riding-safety warning the navigation engine reports.
 */
@Keep
public class SafetyWarning {
}
