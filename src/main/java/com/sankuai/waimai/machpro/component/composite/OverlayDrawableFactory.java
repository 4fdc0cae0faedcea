package com.sankuai.waimai.machpro.component.composite;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Makes a drawable that paints a view as it is laid out, for a composite's overlay.
 */
public final class OverlayDrawableFactory {
    private OverlayDrawableFactory() {
    }

    /** Null for a view that has no size yet. */
    public static Drawable createDrawable(final View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        return new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                int count = canvas.save();
                canvas.translate(getBounds().left, getBounds().top);
                view.draw(canvas);
                canvas.restoreToCount(count);
            }

            @Override
            public int getIntrinsicWidth() {
                return view.getWidth();
            }

            @Override
            public int getIntrinsicHeight() {
                return view.getHeight();
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
    }
}
