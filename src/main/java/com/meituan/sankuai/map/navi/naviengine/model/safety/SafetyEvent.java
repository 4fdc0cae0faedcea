package com.meituan.sankuai.map.navi.naviengine.model.safety;

import androidx.annotation.Keep;

/**
 * A safety event that the native engine reports, by its type.
 */
@Keep
public class SafetyEvent {
    private int type;

    public SafetyEvent() {
    }

    public SafetyEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
