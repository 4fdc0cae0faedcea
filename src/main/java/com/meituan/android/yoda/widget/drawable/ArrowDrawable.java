/*
 * Draws a stroked open chevron made of two line segments inside a square centered in the
 * drawable's bounds. Both setBounds overloads pass the new bounds to updateArrowRect, which stores
 * a square whose side is the smaller of width and height. draw rebuilds the path from that square
 * on every call. The chevron points left by default and right when mirrored, which the constructor
 * sets under right-to-left layout. A positive arrowSize sizes the chevron around the square's
 * center instead of letting it span the square.
 */
package com.meituan.android.yoda.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.yoda.util.ResourceUtil;

public final class ArrowDrawable extends Drawable {

    /**
     * Square region used by draw and the intrinsic size; it stays empty until setBounds runs.
     */
    public final RectF bounds = new RectF();

    public final Path path = new Path();
    public final Paint paint;
    /**
     * Size in pixels; zero or below means the chevron spans the whole square.
     */
    public float arrowSize = 0F;
    public boolean mirrored = false;

    public ArrowDrawable() {

        paint = new Paint();

        paint.setColor(Color.parseColor("#000000"));
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ResourceUtil.dp2px(2f));

        if (ResourceUtil.isRtl()) {
            mirrored = true;
        }
    }

    @SuppressWarnings({"SameParameterValue", "unused"})
    public final void setColor(final int color) {

        paint.setColor(color);
    }

    @SuppressWarnings("unused")
    public final void setArrowSize(final float arrowSize) {
        // Callers pass dp, and the value is stored in pixels.
        this.arrowSize = ResourceUtil.dp2px(arrowSize);
    }

    public final void updateArrowRect(final int left, final int top, final int right, final int bottom) {

        final float centerX = (left + right) / 2f;
        final float centerY = (top + bottom) / 2f;
        final int width = right - left;
        final int height = bottom - top;

        // The shorter side decides the square, e.g. bounds (0,0,100,40) give center (50,20),
        // radius 20 and square (30,0,70,40).
        final float arrowRadius;
        if (width > height) {
            arrowRadius = height / 2f;
        } else {
            arrowRadius = width / 2f;
        }

        bounds.set(centerX - arrowRadius, centerY - arrowRadius,
                centerX + arrowRadius, centerY + arrowRadius);
    }

    @Override
    public final void draw(@NonNull final Canvas canvas) {

        // Reset so segments from earlier draws do not pile up on the path.
        path.reset();

        if (mirrored) {
            if (arrowSize <= 0) {
                // With square left 30 and width 40 the points run x=40 at top, x=60 at center
                // height and x=40 at bottom, so the apex is on the right.
                path.moveTo(bounds.left + bounds.width() / 4f, bounds.top);
                path.lineTo(bounds.left + bounds.width() * 3f / 4f, bounds.centerY());
                path.lineTo(bounds.left + bounds.width() / 4f, bounds.bottom);
            } else {
                // With arrowSize 20 the arms reach 10 px above and below center and 5 px either
                // side horizontally.
                path.moveTo(bounds.centerX() - arrowSize / 4f,
                        bounds.centerY() - arrowSize / 2f);
                path.lineTo(bounds.centerX() + arrowSize / 4f, bounds.centerY());
                path.lineTo(bounds.centerX() - arrowSize / 4f,
                        bounds.centerY() + arrowSize / 2f);
            }
        } else {
            if (arrowSize <= 0) {
                // Unmirrored case: the apex sits at a quarter width from the left, so the chevron
                // points left.
                path.moveTo(bounds.left + bounds.width() * 3f / 4f, bounds.top);
                path.lineTo(bounds.left + bounds.width() / 4f, bounds.centerY());
                path.lineTo(bounds.left + bounds.width() * 3f / 4f, bounds.bottom);
            } else {
                path.moveTo(bounds.centerX() + arrowSize / 4f,
                        bounds.centerY() - arrowSize / 2f);
                path.lineTo(bounds.centerX() - arrowSize / 4f, bounds.centerY());
                path.lineTo(bounds.centerX() + arrowSize / 4f,
                        bounds.centerY() + arrowSize / 2f);
            }
        }

        canvas.drawPath(path, paint);
    }

    @Override
    public final int getIntrinsicHeight() {
        // Reports the square's side, truncated to int, and falls back to Drawable's default while
        // the square is still empty.
        return (bounds.height() == 0 ? super.getIntrinsicHeight() : (int) bounds.height());
    }

    @Override
    public final int getIntrinsicWidth() {
        return (bounds.width() == 0 ? super.getIntrinsicWidth() : (int) bounds.width());
    }

    @Override
    public final int getOpacity() {
        // Anti-aliased strokes leave transparent pixels around the arrow.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setBounds(final int left, final int top, final int right, final int bottom) {
        super.setBounds(left, top, right, bottom);
        // Keeps the chevron square in step with the bounds set through this overload.
        updateArrowRect(left, top, right, bottom);
    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public final void setBounds(@NonNull final Rect bounds) {
        super.setBounds(bounds);
        // Same update for the Rect overload, so both entry points give the same square.
        updateArrowRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }
}
