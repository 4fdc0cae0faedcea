package com.sankuai.waimai.mach.model.value;

import com.facebook.yoga.YogaPositionType;

/**
 * The CSS position keywords, each wrapping its Yoga counterpart.
 */
public enum PositionType {
    relative(YogaPositionType.RELATIVE),
    absolute(YogaPositionType.ABSOLUTE);

    public final YogaPositionType yogaPositionType;

    PositionType(YogaPositionType yogaPositionType) {
        this.yogaPositionType = yogaPositionType;
    }

    /** Unknown keywords fall back to relative. */
    public static PositionType parse(String type) {
        for (PositionType value : values()) {
            if (value.name().replace('_', '-').equals(type)) {
                return value;
            }
        }
        return relative;
    }

    public final YogaPositionType getYogaPositionType() {
        return yogaPositionType;
    }
}
