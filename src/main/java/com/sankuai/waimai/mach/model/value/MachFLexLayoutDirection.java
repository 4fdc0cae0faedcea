package com.sankuai.waimai.mach.model.value;

import com.facebook.yoga.YogaDirection;

/**
 * The layout-direction keywords, each wrapping its Yoga counterpart.
 */
public enum MachFLexLayoutDirection {
    inherit(YogaDirection.INHERIT),
    ltr(YogaDirection.LTR),
    rtl(YogaDirection.RTL);

    public final YogaDirection yogaDirection;

    MachFLexLayoutDirection(YogaDirection yogaDirection) {
        this.yogaDirection = yogaDirection;
    }

    /** Unknown keywords fall back to inherit. */
    public static MachFLexLayoutDirection parse(String type) {
        for (MachFLexLayoutDirection value : values()) {
            if (value.name().replace('_', '-').equals(type)) {
                return value;
            }
        }
        return inherit;
    }

    public final YogaDirection getYogaDirection() {
        return yogaDirection;
    }
}
