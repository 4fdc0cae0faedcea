/*
 * Fills its whole bounds with a single-color rounded rectangle. The corner radius is 3 dp, turned
 * into pixels once in the constructor. Both setBounds overloads copy the bounds into the float
 * rect that draw uses.
 */
package com.meituan.android.yoda.widget.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draw round corner rect background
 */
public final class RoundRectDrawable extends Drawable {

    /**
     * Holds dp until the constructor replaces it with pixels; the cast truncates, e.g. 3 dp at
     * density 2.75 gives 8.25 and then 8.
     */
    public int radius = 3;
    public final RectF bounds;
    public final Paint paint;

    public RoundRectDrawable(final Context context, final int color) {

        bounds = new RectF();
        paint = new Paint();

        paint.setColor(color);
        paint.setAntiAlias(true);
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public final void draw(@NonNull final Canvas canvas) {
        // Equal x and y radii give circular corners; before setBounds the rect is empty and
        // nothing shows.
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public final int getOpacity() {
        // Anti-aliased corners leave partly transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setBounds(final int left, final int top, final int right, final int bottom) {
        super.setBounds(left, top, right, bottom);
        bounds.set(left, top, right, bottom);
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public final void setBounds(@NonNull final Rect bounds) {
        super.setBounds(bounds);
        this.bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }
}
