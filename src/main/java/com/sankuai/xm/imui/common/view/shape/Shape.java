/*
 * Contract for a shape whose path is rebuilt from bounds, then filled and stroked on a canvas.
 */
package com.sankuai.xm.imui.common.view.shape;

import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class Shape {

    public abstract void updatePath(RectF bounds);

    public abstract void drawStroke(Canvas canvas);

    public abstract void drawFill(Canvas canvas);
}
