/*
 * A ColorDrawable that, after its normal fill, paints a rounded rectangle over its full bounds in
 * a color given as a string.
 */
package com.meituan.android.yoda.fragment.face;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;

public final class RoundRectColorDrawable extends ColorDrawable {

    public final String color;
    public final int radius;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RoundRectColorDrawable(String color, int radius) {
        this.color = color;
        this.radius = radius;
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        Paint paint = this.paint;
        // The color string is parsed on every draw, and the same radius is used for both corner
        // axes.
        paint.setColor(Color.parseColor(color));
        RectF rect = new RectF(getBounds());
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
