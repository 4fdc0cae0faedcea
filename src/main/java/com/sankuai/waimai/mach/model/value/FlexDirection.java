package com.sankuai.waimai.mach.model.value;

import com.facebook.yoga.YogaFlexDirection;

/**
 * The CSS flex-direction keywords (hyphens as underscores), each wrapping its Yoga counterpart.
 */
public enum FlexDirection {
    row(YogaFlexDirection.ROW),
    row_reverse(YogaFlexDirection.ROW_REVERSE),
    column(YogaFlexDirection.COLUMN),
    column_reverse(YogaFlexDirection.COLUMN_REVERSE);

    public final YogaFlexDirection yogaFlexDirection;

    FlexDirection(YogaFlexDirection yogaFlexDirection) {
        this.yogaFlexDirection = yogaFlexDirection;
    }

    /** Unknown keywords fall back to column. */
    public static FlexDirection parse(String type) {
        for (FlexDirection value : values()) {
            if (value.name().replace('_', '-').equals(type)) {
                return value;
            }
        }
        return column;
    }

    public final YogaFlexDirection getYogaFlexDirection() {
        return yogaFlexDirection;
    }
}
