/*
 * Fills its bounds with one color and, once a radii array is set, clips that fill to a rounded
 * rectangle whose edges setBounds keeps copied into rect.
 */
package com.sankuai.waimai.daltavo.view.decoration;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;

public final class RoundRectDrawable extends ColorDrawable {
    public final RectF rect = new RectF();

    // 四个圆角的半径，每个角依次为x、y两个值
    public float[] radii;

    public final Path path = new Path();

    public RoundRectDrawable(final int color) {
        super(color);
    }

    public final void setRadii(final float[] radii) {
        this.radii = radii;
    }

    @Override
    public final void draw(Canvas canvas) {
        // Without radii, the color is drawn as a plain rectangle with no clipping.
        if (this.radii == null) {
            super.draw(canvas);
            return;
        }

        final Path path = this.path;
        // The same Path is reused on every draw, so it must be cleared first or each call would
        // add another rectangle.
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        // 按圆角路径裁剪后再绘制颜色
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public final void setBounds(final int left, final int top, final int right, final int bottom) {
        super.setBounds(left, top, right, bottom);
        rect.left = left;
        rect.right = right;
        rect.top = top;
        rect.bottom = bottom;
    }
}
