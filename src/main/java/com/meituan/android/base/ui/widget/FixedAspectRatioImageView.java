/*
 * An ImageView whose height follows its width at a fixed ratio. The ratio is read once in the
 * constructor from XML attributes, with integer resources as the defaults, and onMeasure derives
 * the height from whatever width it is given.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.meituan.android.common.ui.R;

public class FixedAspectRatioImageView extends ImageView {
    public final int aspectRatioHeight;
    public final int aspectRatioWidth;

    public FixedAspectRatioImageView(Context context, AttributeSet attrs) {
        // Passes the fixedAspectRatioImage theme attribute as the default style, so a theme can
        // set the ratio.
        this(context, attrs, R.attr.fixedAspectRatioImage);
    }

    public FixedAspectRatioImageView(Context context) {
        this(context, null);
    }

    public FixedAspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = getResources();
        int defaultWidth = resources.getInteger(R.integer.default_aspect_ratio_width);
        int defaultHeight = resources.getInteger(R.integer.default_aspect_ratio_height);
        TypedArray template = context
                .obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioImageView, defStyle, 0);
        aspectRatioWidth = template.getInt(R.styleable.FixedAspectRatioImageView_aspectRatioWidth,
                defaultWidth);
        aspectRatioHeight = template.getInt(R.styleable.FixedAspectRatioImageView_aspectRatioHeight,
                defaultHeight);
        // The TypedArray is recycled right after both values are read, because these arrays are
        // pooled and shared.
        template.recycle();
    }

    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            // With no width constraint there is no width to scale, so the view measures as 0 by 0.
            setMeasuredDimension(0, 0);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Example: a 4:3 ratio and a width of 400 give a height of 300. Multiplying before
        // dividing keeps integer precision; a ratio width of 0 throws ArithmeticException. The
        // height spec is not consulted.
        setMeasuredDimension(width, (aspectRatioHeight * width) / aspectRatioWidth);
    }
}
