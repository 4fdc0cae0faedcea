package com.meituan.sankuai.map.navi.naviengine.model.safety;

import androidx.annotation.Keep;

/**
 * A riding-safety event the navigation engine reports; the app uploads those of type 4.
 */
@Keep
public class SafetyEvent {
    public int type;

    public int getType() {
        return type;
    }
}
