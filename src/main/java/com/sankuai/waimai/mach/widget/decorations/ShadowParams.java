/*
 * Parses a shadow spec from strings and compares specs by value. The first two entries, the x and
 * y offsets, are required; the blur radius and color are optional and default to 0 and opaque
 * black.
 */
package com.sankuai.waimai.mach.widget.decorations;

import com.sankuai.waimai.mach.utils.MachNumberUtils;

public final class ShadowParams {
    public final int offsetX;
    public final int offsetY;
    public int color = 0xFF000000;
    public int blurRadius = 0;

    public ShadowParams(String[] array) {
        // Parsed floats are cast to int, which truncates toward zero, so a parsed 2.7 becomes 2;
        // an array with fewer than two entries throws.
        this.offsetX = (int) MachNumberUtils.parseFloat(array[0]);
        this.offsetY = (int) MachNumberUtils.parseFloat(array[1]);

        if (array.length > 2) {
            this.blurRadius = (int) MachNumberUtils.parseFloat(array[2]);
            if (array.length > 3) {
                this.color = MachNumberUtils.parseColor(array[3]);
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (obj instanceof ShadowParams) {
            ShadowParams param = (ShadowParams) obj;
            return this.blurRadius == param.blurRadius
                    && this.color == param.color
                    && this.offsetX == param.offsetX
                    && this.offsetY == param.offsetY;
        }

        return false;
    }
}
