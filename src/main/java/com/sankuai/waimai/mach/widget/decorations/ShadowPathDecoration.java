/*
 * Draws a shadow directly, using a shadow-layer paint on a rounded-rectangle path built once at
 * construction.
 */
package com.sankuai.waimai.mach.widget.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class ShadowPathDecoration implements Decoration {
    public final Paint paint = new Paint();
    public final Path path;

    public ShadowPathDecoration(ShadowParams shadowParams, int width, int height, float[] radii) {
        paint.setColor(shadowParams.color);
        paint.setAntiAlias(true);
        paint.setShadowLayer(shadowParams.blurRadius, shadowParams.offsetX, shadowParams.offsetY, shadowParams.color);
        // The shape is inset by the offsets on each side and its shadow is drawn moved by the same
        // offsets: with offset 2 and width 100 the shape spans 2 to 98 and the shadow 4 to 100.
        RectF clipRect = new RectF(shadowParams.offsetX, shadowParams.offsetY,
                width - shadowParams.offsetX, height - shadowParams.offsetY);
        path = new Path();
        path.addRoundRect(clipRect, radii, Path.Direction.CW);
    }


    @Override
    public final void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
