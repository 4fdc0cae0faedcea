/*
 * Draws an emoji drawable inside a line of text at the height of the font. getSize gives the
 * drawable a square size equal to the font height when it has no bounds yet, and draw then centers
 * it on the text's vertical middle.
 */
package com.sankuai.xm.imui.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.meituan.android.loader.impl.control.LogUtils2;

/**
 * 自定义的ImageSpan：用于在TextView内Draw表情的ImageSpan
 */
public final class SmileyImageSpan extends ImageSpan {

    public SmileyImageSpan(Drawable b) {
        super(b, ALIGN_CENTER);
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        canvas.save();
        int transY = 0;
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        if (getVerticalAlignment() == ALIGN_CENTER) {
            // Finds the text's middle from the baseline y, where y + descent is the text bottom,
            // then moves up by half the drawable height. For y = 100, ascent -40, descent 10 and a
            // 30 px drawable: 100 + 10 - 25 - 15 = 70.
            transY = y + fm.descent - (fm.descent - fm.ascent) / 2 -
                    (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        } else {
            // Puts the drawable's bottom on the descent line and keeps its top from going above 0.
            transY = y + fm.descent - drawable.getBounds().bottom ;
            if (transY < 0) {
                transY = 0;
            }
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public final int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();
        Paint.FontMetricsInt ft = new Paint.FontMetricsInt();
        paint.getFontMetricsInt(ft);
        // Copying the paint's own metrics into fm keeps the text's line height, so a large
        // drawable does not make the line taller.
        if (fm != null) {
            fm.ascent = ft.ascent;
            fm.descent = ft.descent;
            fm.top = ft.top;
            fm.bottom = ft.bottom;
        }
        int size = rect.right;
        // A drawable without bounds becomes a square of the font height; ascent -40 and descent 10
        // give 50. The bounds set here are what draw later uses.
        if (rect.right <= 0) {
            size = Math.abs(ft.descent - ft.ascent);
            LogUtils2.logImuiDebug("SmileyImageSpan.getSize size=%d", size);
            d.setBounds(0, 0, size, size);
        }
        return size;
    }
}
