/*
 * Places a drawable inline with text: baseline and bottom alignment fall back to ImageSpan, while
 * values 2 and 3 get their own line metrics in getSize and a vertical translation in draw, both
 * reading the same weakly cached drawable.
 */
package com.sankuai.waimai.daltavo.component.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * Image span that, besides baseline and bottom, supports top (2) and center (3) alignment.
 */
public final class VerticalImageSpan extends ImageSpan {

    /**
     * Weak, so the drawable can be reclaimed; when it is, getDrawable is called again and the
     * result re-cached.
     */
    public WeakReference<Drawable> cachedDrawable;

    public VerticalImageSpan(@NonNull Drawable drawable) {
        super(drawable, ImageSpan.ALIGN_BASELINE);
    }

    public VerticalImageSpan(@NonNull Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end,
                             Paint.FontMetricsInt fmi) {
        if (this.mVerticalAlignment == ALIGN_BASELINE || this.mVerticalAlignment == ALIGN_BOTTOM) {
            return super.getSize(paint, text, start, end, fmi);
        }

        Drawable b = null;
        if (cachedDrawable != null) {
            b = cachedDrawable.get();
        }

        if (b == null) {
            b = getDrawable();
            cachedDrawable = new WeakReference<>(b);
        }

        // Width is the bounds' right edge, so the drawable's bounds must already be set.
        Rect rect = b.getBounds();
        if (fmi != null) {
            Paint.FontMetricsInt pfmi = paint.getFontMetricsInt();
            int fontHeight = pfmi.bottom - pfmi.top;
            int drHeight = rect.height();

            // Top: with font height 20 and drawable 30, ascent is -30 and descent -10, so the line
            // keeps the font's 20-pixel extent.
            if (this.mVerticalAlignment == 2) {
                fmi.ascent = -drHeight;
                fmi.top = fmi.ascent;
                fmi.descent = fontHeight - drHeight;
                fmi.bottom = fmi.descent;
            } else {
                // Center: the same sizes give centerY 10, half 15, ascent -25 and descent 5, a
                // 30-pixel extent; integer halves drop a pixel for odd heights.
                int centerY = fontHeight / 2;
                int halfDrHeight = drHeight / 2;
                int yOffset = halfDrHeight - centerY;
                fmi.ascent = -(halfDrHeight + centerY);
                fmi.top = fmi.ascent;
                fmi.descent = yOffset;
                fmi.bottom = yOffset;
            }
        }
        return rect.right;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end,
                           float x, int top, int y, int bottom, Paint paint) {
        if (this.mVerticalAlignment == ALIGN_BASELINE || this.mVerticalAlignment == ALIGN_BOTTOM) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }

        Drawable b = null;
        if (cachedDrawable != null) {
            b = cachedDrawable.get();
        }

        if (b == null) {
            b = getDrawable();
            cachedDrawable = new WeakReference<>(b);
        }

        // save and restore keep the translation from affecting anything drawn after the span.
        canvas.save();
        int transY;
        if (this.mVerticalAlignment == 2) {
            transY = top;
        } else if (this.mVerticalAlignment == 3) {
            // Centers in the line box, e.g. top 0, bottom 40 and drawable 30 give 5; alignments
            // other than 2 and 3 draw at canvas y 0.
            transY = top + ((bottom - top) - b.getBounds().height()) / 2;
        } else {
            transY = 0;
        }
        canvas.translate(x, transY);

        b.draw(canvas);
        canvas.restore();
    }
}
