/*
 * Holds the border width, color, dash style and enabled edges for one BorderDrawable. Whenever a
 * value changes, it tells that drawable to rebuild its stroke paint or its paths.
 */
package com.sankuai.waimai.daltavo.view.decoration;

import android.graphics.Color;

public final class BorderConfig {
    public final BorderDrawable drawable;
    public int style;
    public float width;
    public int color;
    // edge flags: left 0x1, right 0x10, top 0x100, bottom 0x1000
    public int edges;

    public BorderConfig(BorderDrawable drawable) {
        // Style 1 is the default. updateStrokePaint dashes only styles 2 and 3, so any other value
        // draws a solid line.
        this.style = 1;
        this.color = Color.BLACK;
        this.edges = 0;
        this.drawable = drawable;
    }

    public int getColor() {
        return this.color;
    }

    public int getStyle() {
        return this.style;
    }

    public float getWidth() {
        return this.width;
    }

    public boolean isBottomEnabled() {
        return (this.edges & 4096) != 0;
    }

    public boolean isLeftEnabled() {
        return (this.edges & 1) != 0;
    }

    public boolean isRightEnabled() {
        return (this.edges & 16) != 0;
    }

    public boolean isTopEnabled() {
        return (this.edges & 256) != 0;
    }

    public boolean isAllEnabled() {
        // True only when the edges are exactly the four flags. With the initial value of 0 no edge
        // is drawn at all, even when the width is positive.
        return this.edges == 0x1111;
    }

    /**
     * Edge type 0 enables all four edges, and types 1 to 4 enable left, right, top and bottom.
     * Flags are only ever added, never cleared, and unknown types are ignored.
     */
    public void setEdge(int edgeType) {
        if (edgeType == 0) {
            this.edges |= 0x1111;
        } else if (edgeType == 1) {
            this.edges |= 1;
        } else if (edgeType == 2) {
            this.edges |= 16;
        } else if (edgeType == 3) {
            this.edges |= 0x100;
        } else if (edgeType == 4) {
            this.edges |= 0x1000;
        }

    }

    public void setColor(int color) {
        this.color = color;
        this.drawable.updateStrokePaint();
    }

    public void setStyle(int style) {
        this.style = style;
        this.drawable.updateStrokePaint();
    }

    /**
     * A width change alters the paths as well as the paint, so it goes through refresh, which also
     * marks the drawable dirty. Color and style changes only touch the paint.
     */
    public void setWidth(float width) {
        this.width = width;
        this.drawable.refresh();
    }
}
