/*
 * Draws a fixed string in place of a span's characters, clipping it and adding a trailing ellipsis
 * when a positive maxWidth is narrower than the measured text. getSize measures the text, stores
 * the width in textWidth and reports either that width or maxWidth. draw reads textWidth to decide
 * whether to clip, so it depends on getSize having run first with the same paint. The attributes
 * map carries free key/value pairs with the span.
 */
package com.sankuai.xm.imui.common.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

import java.util.HashMap;

public final class EllipsizeSpan extends ReplacementSpan {
    public final HashMap attributes;
    public final int textColor;
    public final String text;
    /**
     * Zero or less means no width limit.
     */
    public int maxWidth;
    /**
     * Width measured by the last getSize call. It starts at 0, so draw never clips until getSize
     * has run.
     */
    public float textWidth;
    public final String ellipsis;

    public EllipsizeSpan(String text) {
        ellipsis = "... ";
        attributes = new HashMap();
        this.textColor = Color.BLACK;
        this.maxWidth = 0;
        this.text = text;
    }

    public final <T> T getAttribute(String key) {
        return (T) attributes.get(key);
    }

    public final String getText() {
        return text;
    }

    public final void putAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public final void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    public final void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        paint.setColor(textColor);
        if(maxWidth > 0 && maxWidth < textWidth) {
            String suffix = ellipsis;
            float suffixWidth = paint.measureText(suffix);
            String fullText = text;
            // breakText counts how many leading characters fit in the room left after the
            // ellipsis. Example: maxWidth 100 and an ellipsis 20 wide leave 80 pixels, so the text
            // is cut after the last character that fits in 80.
            int count = paint.breakText(fullText, 0, fullText.length(), true, maxWidth - suffixWidth, null);
            // The text is drawn at baseline y, so the metrics set in getSize decide where it sits
            // vertically.
            canvas.drawText(text.substring(0, count) + suffix, x, y, paint);
        } else {
            canvas.drawText(text, x, y, paint);
        }

        canvas.restore();
    }

    @Override
    public final int getSize(@NonNull Paint paint, CharSequence charSequence, int i, int i1, Paint.FontMetricsInt fontMetrics) {
        String s = this.text;
        if (fontMetrics != null) {
            // Center the text bounds vertically around the baseline
            Rect rect = new Rect();
            paint.getTextBounds(s, 0, s.length(), rect);
            Paint.FontMetricsInt fontMetricsInt2 = paint.getFontMetricsInt();
            int quarterLineHeight = (fontMetricsInt2.bottom - fontMetricsInt2.top) / 4;
            int halfTextHeight = rect.height() / 2;
            // Example: a line height (bottom minus top) of 40 and text bounds 20 high give a
            // quarter of 10 and a half of 10. The ascent becomes -20 and the descent 0, so the
            // span reaches 20 above the baseline and nothing below it.
            int descent = halfTextHeight - quarterLineHeight;
            fontMetrics.ascent = -(halfTextHeight + quarterLineHeight);
            fontMetrics.top = fontMetrics.ascent;
            fontMetrics.descent = descent;
            fontMetrics.bottom = descent;
        }
        float width = paint.measureText(s);
        this.textWidth = width;
        // The reported width is capped at maxWidth, which matches the clipped drawing in draw. The
        // int cast drops any fractional width.
        if (this.maxWidth > 0 && this.maxWidth < width) {
            return this.maxWidth;
        }
        return (int) width;
    }
}
