/*
 * Builds a rounded-rectangle stroke path and its paint from a BorderValue once, at construction,
 * and draw only strokes that path onto the given canvas. The path is inset by half the border
 * width, and the border style picks the paint's path effect.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PathEffect;
import android.graphics.RectF;

import com.sankuai.waimai.mach.model.value.BorderValue;

/**
 * 实现边框
 */
public final class BorderDecoration implements Decoration {
    public final Path path = new Path();
    public final Paint paint;

    public BorderDecoration(BorderValue border, int width, int height, float[] radii) {
        float halfBW = border.getBorderWidth() * 0.5f;
        // A stroke is centered on its path, so insetting by half the width keeps it inside the
        // view: width 100 with border 4 gives a rect from 2 to 98.
        RectF oval = new RectF(halfBW, halfBW, width - halfBW, height - halfBW);
        path.addRoundRect(oval, radii, Path.Direction.CW);

        float bw = border.getBorderWidth();
        float half = bw * 0.5f;

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(border.getBorderColor());
        borderPaint.setStrokeWidth(bw);
        // Styles other than dashed and dotted keep a plain continuous stroke.
        switch (border.getBorderStyle()) {
            case "dashed":
                // Dashes are 1.4 times and gaps 0.8 times the border width; border 4 gives 5.6 and
                // 3.2.
                float seg = bw * 1.4f;
                float gap = bw * 0.8f;
                PathEffect effect = new DashPathEffect(new float[]{seg, gap}, 0);
                borderPaint.setPathEffect(effect);
                break;
            case "dotted":
                Path circlePath = new Path();
                // Each dot is a circle of diameter bw stamped every 1.4 bw; the circle is centered
                // at (half, half) rather than the origin, so the whole border path is shifted back
                // by half to keep the dots on the intended line.
                circlePath.addCircle(half, half, half, Path.Direction.CW);
                PathEffect e = new PathDashPathEffect(circlePath, bw * 1.4f, 0f, PathDashPathEffect.Style.TRANSLATE);
                borderPaint.setPathEffect(e);
                Matrix matrix = new Matrix();
                matrix.setTranslate(-half, -half);
                path.transform(matrix);
                break;
        }
        paint = borderPaint;
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
