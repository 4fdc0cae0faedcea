/*
 * Parses a border shorthand already split into parts: width first, then an optional style and an
 * optional color, with a solid transparent border when parts are absent.
 */
package com.sankuai.waimai.mach.model.value;

import android.graphics.Color;

import com.meituan.android.mrn.util.MrnUtils;
import com.sankuai.waimai.mach.utils.MachNumberUtils;

public final class BorderValue {
    public final float borderWidth;
    public String borderStyle = "solid";
    public int borderColor = Color.TRANSPARENT;

    /**
     * values must hold at least one element; for example ["1", "dashed"] gives width 1, style
     * dashed and a transparent color.
     */
    public BorderValue(String[] values) {
        this.borderWidth = MrnUtils.parseFloatSafely(values[0]);
        if (values.length > 1) {
            borderStyle = values[1];
            if (values.length > 2) {
                borderColor = MachNumberUtils.parseColor(values[2]);
            }
        }
    }

    public final int getBorderColor() {
        return borderColor;
    }

    public final String getBorderStyle() {
        return borderStyle;
    }

    public final float getBorderWidth() {
        return borderWidth;
    }
}
