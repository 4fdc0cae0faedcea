/*
 * Builds the two shared drawing paints for the canvas component: a stroke paint that only outlines
 * shapes and a fill paint that fills them. Both are anti-aliased and start with a line width of
 * one dp, converted to pixels.
 */
package com.meituan.msi.api.component.canvas;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.meituan.msi.api.component.canvas.view.StyledPaint;
import com.meituan.msi.util.ScreenUtils;

import java.util.Stack;

/**
 * @function： 画笔资源存放中心
 */
public final class CanvasPaints {
    public final StyledPaint strokePaint;
    public final StyledPaint fillPaint;

    public CanvasPaints() {
        final Paint clearPaint = new Paint();
        //画笔底色和形状
        strokePaint = new StyledPaint();
        fillPaint = new StyledPaint();
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStyle(Paint.Style.FILL);
        // 使其绘制图形更加平滑
        strokePaint.setAntiAlias(true);
        fillPaint.setAntiAlias(true);
        //默认线条宽度
        strokePaint.setStrokeWidth(ScreenUtils.dpToPxTruncated(1.0F));
        fillPaint.setStrokeWidth(ScreenUtils.dpToPxTruncated(1.0F));
        new Stack<>();
        new Stack<>();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

}
