/*
 * ReplacementSpan that draws its characters twice, first as a stroked outline in the stroke color
 * and then filled in the paint's own color, and reports a width and vertical metrics enlarged by
 * the stroke width so the outline has room.
 */
package com.sankuai.sailor.baseadapter.commons.mach.component;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

/**
 * 简单的描边排版span,描边样式属性为宽度和颜色
 */

public class StrokeReplacementSpan extends ReplacementSpan {

    //字体描边颜色，边框颜色值。
    private final int mStrokeColor;
    //字体描边宽度，边框宽度。
    private final int mStrokeWidth;
    private Rect mRect = new Rect();


    public StrokeReplacementSpan(int strokeWidth,
                                 int strokeColor
    ) {
        mStrokeColor = strokeColor;
        mStrokeWidth = strokeWidth;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0) int start,
                     @IntRange(from = 0) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Color and style are saved so the fill pass uses the text's own color and style.
        int oldColor = paint.getColor();
        Paint.Style oldStyle = paint.getStyle();

        // Saved so restore undoes the translation below.
        canvas.save();
        //偏移描边宽度，为左侧描边留出空间
        canvas.translate(mStrokeWidth, 0);


        //初始化描边绘制属性后，绘制描边
        paint.setColor(mStrokeColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(mStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // The outline is drawn first so the filled text covers its inner half.
        canvas.drawText(text, start, end, x, y, paint);

        //绘制正文
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
        canvas.drawText(text, start, end, x, y, paint);

        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0) int start,
                       @IntRange(from = 0) int end, Paint.FontMetricsInt fm) {
        getTextBounds(paint, text, start, end, mRect);
        // Metrics are widened only when the span covers the whole text; top and bottom become the
        // glyph bounds plus half the stroke width.
        if (fm != null && text.length() == end - start) {                                                   //注意【end - start】个字符不一定等于【text.length】个字符
            fm.top = mRect.top - mStrokeWidth / 2;
            fm.bottom = mRect.bottom + mStrokeWidth / 2;
        }
        // Glyph bounds plus one stroke width per side; 100 px bounds with a 4 px stroke report
        // 108.
        return mRect.width() + 2 * mStrokeWidth;
    }


    /**
     * Copies the range into a char array and measures the glyph bounds of just those characters.
     */
    public void getTextBounds(Paint paint, CharSequence text,
                              @IntRange(from = 0) int start,
                              @IntRange(from = 0) int end, Rect bounds) {
        int len = end - start;

        char buf[] = new char[len];
        TextUtils.getChars(text, start, end, buf, 0);
        paint.getTextBounds(buf, 0, len, bounds);
    }

}
