/*
 * Maps CSS justify-content keywords to Yoga justification values; parse converts a hyphenated
 * keyword into a constant that carries its YogaJustify.
 */
package com.sankuai.waimai.mach.model.value;

import com.facebook.yoga.YogaJustify;

public enum JustifyContent {
    flex_start(YogaJustify.FLEX_START),
    flex_end(YogaJustify.FLEX_END),
    center(YogaJustify.CENTER),
    space_between(YogaJustify.SPACE_BETWEEN),
    /**
     * Only these five values are defined, so a keyword such as "space-evenly" has no constant of
     * its own.
     */
    space_around(YogaJustify.SPACE_AROUND);

    public final YogaJustify yogaJustify;

    JustifyContent(YogaJustify yogaJustify) {
        this.yogaJustify = yogaJustify;
    }

    /**
     * Unrecognized keywords, including "space-evenly", default to flex_start. A null type throws
     * NullPointerException from the String switch.
     */
    public static JustifyContent parse(String type) {
        // 默认值
        JustifyContent res = flex_start;
        switch (type) {
            case "flex-start": //css语义支持
                res = flex_start;
                break;
            case "flex-end": //css语义支持
                res = flex_end;
                break;
            case "center":
                res = center;
                break;
            case "space-between": //css语义支持
                res = space_between;
                break;
            case "space-around": //css语义支持
                res = space_around;
                break;
            default:
                break;
        }
        return res;
    }

    public final YogaJustify getYogaJustify() {
        return yogaJustify;
    }
}
