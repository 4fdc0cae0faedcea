/*
 * Maps CSS-style align-items keywords to Yoga alignment values: parse turns a hyphenated keyword
 * into a constant, and that constant's yogaAlign field holds the matching YogaAlign.
 */
package com.sankuai.waimai.mach.model.value;

import com.facebook.yoga.YogaAlign;

public enum AlignItems {
    flex_start(YogaAlign.FLEX_START),
    flex_end(YogaAlign.FLEX_END),
    stretch(YogaAlign.STRETCH),
    center(YogaAlign.CENTER),
    space_between(YogaAlign.SPACE_BETWEEN),
    space_around(YogaAlign.SPACE_AROUND),
    base_line(YogaAlign.BASELINE);

    public final YogaAlign yogaAlign;

    AlignItems(YogaAlign yogaAlign) {
        this.yogaAlign = yogaAlign;
    }

    /**
     * Unknown keywords fall back to stretch, so "top" yields stretch. A null type throws
     * NullPointerException, because a switch on a String calls hashCode on it.
     */
    public static AlignItems parse(String type) {
        // 默认值
        AlignItems res = stretch;
        switch (type) {
            // Matching uses the hyphenated spelling, not the constant names, so "flex_start" falls
            // to the default and yields stretch.
            case "flex-start": //css语义支持
                res = flex_start;
                break;
            case "flex-end": //css语义支持
                res = flex_end;
                break;
            case "stretch":
                res = stretch;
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
            case "baseline": //css语义支持
                res = base_line;
                break;
            default:
                break;
        }
        return res;
    }

    public final YogaAlign getYogaAlign() {
        return yogaAlign;
    }

}
