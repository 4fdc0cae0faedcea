package com.sankuai.waimai.mach.model.value;

import com.facebook.yoga.YogaWrap;

/**
 * The CSS flex-wrap keywords (hyphens as underscores), each wrapping its Yoga counterpart.
 */
public enum FlexWrap {
    nowrap(YogaWrap.NO_WRAP),
    wrap(YogaWrap.WRAP),
    wrap_reverse(YogaWrap.WRAP_REVERSE);

    public final YogaWrap yogaWrap;

    FlexWrap(YogaWrap yogaWrap) {
        this.yogaWrap = yogaWrap;
    }

    /** Unknown keywords fall back to nowrap. */
    public static FlexWrap parse(String type) {
        for (FlexWrap value : values()) {
            if (value.name().replace('_', '-').equals(type)) {
                return value;
            }
        }
        return nowrap;
    }

    public final YogaWrap getYogaWrap() {
        return yogaWrap;
    }
}
