/*
 * Draws an image clipped to a rounded rectangle, with an optional rounded border on top.
 * Attributes or the setters supply the border width, color, corner radius and border switch.
 * onSizeChanged sizes the clip rectangle to the view. onDraw clips the canvas to that shape, lets
 * the parent draw the image, then strokes the border inside the same clip.
 */
package com.meituan.android.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.meituan.android.common.ui.R;

/**
 * description: 圆角ImageView
 */
public class RoundImageView extends AppCompatImageView {

    private Paint drawPaint;
    private Path path;
    private RectF drawRect;
    private RectF borderRect;


    /**
     * Border width in pixels, used both as the stroke width and for the half-width inset.
     */
    private int borderWidth = 1;
    private int borderColor = 0xfff0f0f0;
    private int radius = 0;
    private boolean hasBorder = true;

    public RoundImageView(Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Each attribute falls back to its field initializer when unset.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, defStyleRes);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_riv_borderWidth, borderWidth);
        borderColor = typedArray.getColor(R.styleable.RoundImageView_riv_borderColor, borderColor);
        radius = typedArray.getDimensionPixelSize(R.styleable.RoundImageView_riv_radius, radius);
        hasBorder = typedArray.getBoolean(R.styleable.RoundImageView_riv_border, hasBorder);
        typedArray.recycle();

        path = new Path();
        drawRect = new RectF();
        borderRect = new RectF();
        drawPaint = new Paint();
    }

    /**
     * Converts dp to pixels with the display density and truncates, e.g. 3 at density 2.75 gives
     * 8.25, returned as 8.
     */
    public int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // restoreToCount at the end removes the clip, so it ends with this draw call.
        int saveCount = canvas.save();
        path.reset();
        // drawRect is 0x0 until onSizeChanged runs, so before the first size change the clip is
        // empty and nothing is shown.
        path.addRoundRect(drawRect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        //真正的drawable
        super.onDraw(canvas);

        if (hasBorder) {
            //画边框
            borderRect.left = drawRect.left + borderWidth / 2.0f;
            borderRect.top = drawRect.top + borderWidth / 2.0f;
            borderRect.right = drawRect.right - borderWidth / 2.0f;
            borderRect.bottom = drawRect.bottom - borderWidth / 2.0f;
            drawPaint.setColor(borderColor);
            drawPaint.setStyle(Paint.Style.STROKE);
            drawPaint.setStrokeWidth(borderWidth);
            canvas.drawRoundRect(borderRect, radius, radius, drawPaint);
        }
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle is rewritten only when the size really changes, and is always anchored at
        // the view's top-left.
        if (w != oldw || h != oldh) {
            drawRect.left = 0;
            drawRect.top = 0;
            drawRect.bottom = h;
            drawRect.right = w;
        }
    }

    /**
     * 设置边框宽和颜色
     *
     * @param width 边框宽度
     * @param color 边框颜色
     */
    public void setBorder(int width, int color) {
        // Width is in pixels, not dp; invalidate makes onDraw run again with the new values.
        this.borderWidth = width;
        this.borderColor = color;
        invalidate();
    }


    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        invalidate();
    }

    /**
     * 设置圆角半径
     *
     * @param r 圆角半径
     */
    public void setRadius(int r) {
        this.radius = r;
        invalidate();
    }

}
