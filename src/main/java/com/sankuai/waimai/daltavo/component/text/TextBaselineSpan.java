/*
 * Draws its text bottomOffset pixels above the baseline, keeping the text's own measured width.
 */
package com.sankuai.waimai.daltavo.component.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class TextBaselineSpan extends ReplacementSpan {
    public final int bottomOffset;

    public TextBaselineSpan(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    @Override
    public final void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // y is the baseline, so a positive offset raises the text and a negative one lowers it.
        canvas.drawText(text, start, end, x, y - bottomOffset, paint);
    }

    @Override
    public final int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // fm is left alone, so line height is unchanged; a width of 12.5 rounds to 13.
        return Math.round(paint.measureText(text, start, end));
    }
}
