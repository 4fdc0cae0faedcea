package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Canvas;

/**
 * Something a view draws over or under its content: a border or a shadow.
 */
public interface Decoration {
    void draw(Canvas canvas);
}
