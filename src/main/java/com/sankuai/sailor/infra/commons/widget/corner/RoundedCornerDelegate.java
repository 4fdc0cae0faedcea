/*
 * Gives a host view rounded-corner clipping and an optional stroked border, both read from the
 * RoundedCornerCompatLayout attributes. The host calls init once from its constructor. init reads
 * radius, border colour, border width and ratio, clips the view to an outline built from this
 * delegate, and prepares the border paint. The host calls drawBorder after its own drawing, so the
 * border lies over its content.
 */
package com.sankuai.sailor.infra.commons.widget.corner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sankuai.sailor.infra.StyleableRes2;

public final class RoundedCornerDelegate {
    public final View view;

    public RoundedCornerDelegate(View view) {
        this.view = view;
    }

    public Paint borderPaint;

    public float cornerRadius;
    public int borderColor;
    public int borderWidth;
    public float ratio;

    /**
     * An absent attribute gives 0, so corners stay square unless a radius is set, and a border
     * needs both a non-zero width and a non-zero colour.
     */
    public final void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes2.RoundedCornerCompatLayout);
        float mCornerRadius = a.getDimension(StyleableRes2.RoundedCornerCompatLayout_cornerRadius, 0);
        cornerRadius = mCornerRadius;
        borderColor = a.getColor(StyleableRes2.RoundedCornerCompatLayout_borderColor, 0);
        borderWidth = a.getDimensionPixelSize(StyleableRes2.RoundedCornerCompatLayout_borderWidth, 0);
        ratio = a.getFloat(StyleableRes2.RoundedCornerCompatLayout_ratio, 0);
        a.recycle();

        // A layout that draws nothing of its own otherwise skips draw(), so the hosts' draw
        // overrides that paint the border would not run.
        view.setWillNotDraw(false);
        view.setClipToOutline(true);
        view.setOutlineProvider(new RoundedOutlineProvider(this));

        if (borderWidth != 0 && borderColor != 0) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
        }
    }

    public final void drawBorder(Canvas canvas) {
        // Uses the same test init applies before it creates borderPaint.
        if (borderWidth == 0 || borderColor == 0) {
            return;
        }
        // A stroke is centred on its path, so the rect is inset by half the width; with
        // borderWidth 4 it starts at 2, and the line covers pixels 0 to 4 inside the edge instead
        // of half of it being clipped.
        float halfBorderWidth = borderWidth * 0.5f;
        RectF rectF = new RectF(halfBorderWidth, halfBorderWidth,
                view.getWidth() - halfBorderWidth,
                view.getHeight() - halfBorderWidth);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, borderPaint);
    }
}
