/*
 * Builds and draws a rounded-rectangle outline, filling it with one paint and stroking it with
 * another. updatePath traces four corner arcs joined by straight edges inside the given bounds,
 * then optionally shifts the path by half the stroke and flips it horizontally. drawFill and
 * drawStroke only replay that stored path. applyStyle copies radius, stroke and mirroring from a
 * Style, so updatePath must run again afterwards for the path to match.
 */
package com.sankuai.xm.imui.common.view.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class RoundRectShape extends Shape {
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Path path;
    public float radius = 17f;
    public boolean mirrored = false;

    public RoundRectShape() {
        path = new Path();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(0xaa888888);
        strokePaint.setStrokeWidth(1f);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final void updatePath(RectF bounds) {
        Path path = this.path;
        path.reset();
        float lineWidth = strokePaint.getStrokeWidth();

        // Shrinking by the stroke width here and shifting by half of it below keeps the whole
        // stroke inside the bounds: with 100x50 bounds and a 1px stroke, the path spans 0.5 to
        // 99.5 horizontally.
        float width = bounds.width() - lineWidth;
        float height = bounds.height() - lineWidth;

        // The path starts on the left edge just below the top-left corner and runs clockwise, and
        // each arcTo adds a 90 degree sweep joined by a line from the current point.
        path.moveTo(0, radius);
        path.arcTo(new RectF(0, 0, radius * 2, radius * 2), 180, 90);
        path.lineTo(width - radius, 0);
        path.arcTo(new RectF(width - radius * 2, 0, width, radius * 2), -90, 90);
        path.lineTo(width, height - radius);
        path.arcTo(new RectF(width - radius * 2, height - radius * 2, width, height), 0, 90);
        path.lineTo(radius, height);
        path.arcTo(new RectF(0, height - radius * 2, radius * 2, height), 90, 90);
        path.close();

        // Shift by half the stroke so the stroke stays inside the bounds
        if (lineWidth > 0) {
            Matrix m = new Matrix();
            float dy = lineWidth / 2;
            m.setTranslate(dy, dy);
            path.transform(m);
        }

        // Flip horizontally around the center
        if (mirrored) {
            Matrix m = new Matrix();
            // Mirrors about x = bounds.width() / 2, so x becomes bounds.width() - x, and the inset
            // span 0.5 to 99.5 maps back onto itself.
            m.postScale(-1, 1, bounds.width() / 2, 0);
            path.transform(m);
        }
    }

    @Override
    public final void drawStroke(Canvas canvas) {
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public final void drawFill(Canvas canvas) {
        canvas.drawPath(path, fillPaint);
    }

    public final void applyStyle(Style style) {
        radius = style.radius;
        // The fill is always reset to white, and only the stroke takes its colour from the style.
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(style.strokeColor);
        strokePaint.setStrokeWidth(style.strokeWidth);
        mirrored = style.mirrored;
    }

    public static final class Style {
        public float strokeWidth = 0;
        public int strokeColor = Color.TRANSPARENT;
        public float radius = 0f;
        public boolean mirrored;
    }
}
