/*
 * Wraps a view's child drawing so the children appear only inside the current shape, with the
 * shape's stroke drawn on top. beginDraw and finishDraw must be called in that order around the
 * child drawing, because the first opens the layer that the second restores. Both do nothing while
 * no shape is set.
 */
package com.sankuai.xm.imui.common.view.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public final class ShapeDrawer {
    public final RectF bounds = new RectF();
    public final Paint clipPaint = new Paint();
    public Shape shape;

    public ShapeDrawer(ShapeFrameLayout layout) {
        clipPaint.setAntiAlias(true);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public final Shape getShape() {
        return shape;
    }

    public final void updateBounds(int left, int top, int right, int bottom) {
        RectF bounds = this.bounds;
        // The bounds sit at the origin because drawing uses view-local coordinates: left 10 and
        // right 110 give width 100.
        bounds.set(0, 0, right - left, bottom - top);
        Shape shape = this.shape;
        if (shape != null) {
            shape.updatePath(bounds);
        }
    }

    public final void finishDraw(Canvas canvas) {
        if (shape != null) {
            // Restoring composites the child layer first, so the stroke ends up over the children.
            canvas.restore();
            shape.drawStroke(canvas);
        }
    }

    public final void beginDraw(Canvas canvas) {
        Shape shape = this.shape;
        if (shape != null) {
            shape.drawFill(canvas);
            // Children go into a layer that is composited SRC_ATOP onto the filled shape
            canvas.saveLayer(bounds, clipPaint, Canvas.ALL_SAVE_FLAG);
        }
    }

    public final void setShape(@NonNull Shape shape) {
        this.shape = shape;
    }
}
