/*
 * Replacement span that paints its text twice, first as an outline in strokeColor and then filled
 * in the paint's own color, both shifted right by strokeWidth. getSize reserves the glyph bounds'
 * width plus twice the stroke width so the outline fits.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

public final class StrokeSpan extends ReplacementSpan {

    public final Rect textBounds = new Rect();
    public final int strokeColor;
    public final int strokeWidth;

    public StrokeSpan(int strokeWidth, int strokeColor) {
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Color and style are saved because the same paint draws the fill pass, which must use the
        // original values.
        final int textColor = paint.getColor();
        final Paint.Style textStyle = paint.getStyle();
        canvas.save();
        // Shifts drawing right by the stroke width so the outline's left edge stays inside the
        // reserved space; restore undoes the shift.
        canvas.translate(strokeWidth, 0);
        paint.setColor(strokeColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawText(text, start, end, x, y, paint);
        paint.setColor(textColor);
        paint.setStyle(textStyle);
        canvas.drawText(text, start, end, x, y, paint);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start, @IntRange(from = 0) int end, Paint.FontMetricsInt fontMetricsInt) {
        final int textLength = end - start;
        final char[] chars = new char[textLength];
        TextUtils.getChars(text, start, end, chars, 0);
        paint.getTextBounds(chars, 0, textLength, textBounds);
        final int offset = strokeWidth;
        // Line top and bottom are set only when the span covers the whole text, widened by half
        // the stroke using integer division: a 5px stroke adds 2 on each side.
        if (fontMetricsInt != null && text.length() == chars.length) {
            fontMetricsInt.top = textBounds.top - offset / 2;
            fontMetricsInt.bottom = textBounds.bottom + offset / 2;
        }
        // Width uses tight glyph bounds, not the advance: bounds 100 wide with a 4px stroke report
        // 108.
        return textBounds.width() + offset * 2;
    }
}
