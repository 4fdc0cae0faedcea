/*
 * A SurfaceView that can hold a width:height ratio. setAspectRatio stores the ratio in two public
 * fields and asks for a new layout pass. onMeasure then reports the largest box of that ratio that
 * fits inside the size the parent offers.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class AutoFitSurfaceView extends SurfaceView {
    public int ratioWidth = 0;
    public int ratioHeight = 0;

    public AutoFitSurfaceView(final Context context) {
        this(context, null);
    }

    public AutoFitSurfaceView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitSurfaceView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void setAspectRatio(final int width, final int height) {
        // Only negative values are rejected. A zero is accepted and means no ratio is set.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // A zero in either field means no ratio, so the parent's sizes are used as given. This
        // branch also keeps the divisions below from dividing by zero.
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else {
            // Example: the parent offers 1080x1920 with ratio 3:4. Since 1920*3/4 = 1440 is more
            // than 1080, width stays 1080 and height becomes 1080*4/3 = 1440. Integer division
            // truncates each result.
            if (width < height * ratioWidth / ratioHeight) {
                setMeasuredDimension(width, width * ratioHeight / ratioWidth);
            } else {
                setMeasuredDimension(height * ratioWidth / ratioHeight, height);
            }
        }
    }
}
