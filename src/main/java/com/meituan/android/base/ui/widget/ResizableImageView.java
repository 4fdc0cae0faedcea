/*
 * Sizes an image view to the available width and derives the height from the drawable's aspect
 * ratio. It falls back to ImageView's own measuring when there is no drawable or no positive
 * intrinsic width.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int diw = d.getIntrinsicWidth();
        if (diw > 0) {
            // Width 300 with a 200 x 100 drawable gives 300 * 100 / 200 = 150, and the spec size
            // is used whatever its mode.
            int height = width * d.getIntrinsicHeight() / diw;
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context, AttributeSet attrs, int deStyleAttr) {
        super(context, attrs, deStyleAttr);
    }
}
