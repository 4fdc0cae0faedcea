/*
 * A ScrollView that limits its own measured height to a size read from the baseScrollMaxHeight
 * layout attribute. The constructors read that cap once, and onMeasure narrows the height spec
 * before ScrollView measures. When no usable cap was set, the spec is passed through unchanged.
 */
package com.meituan.banma.base.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.meituan.banma.base.common.ui.R;

/**
 * Description: 有最大高度的ScrollView
 */
@SuppressWarnings("java:S110")
public class MaxHeightScrollView extends ScrollView {

    /**
     * Cap in pixels. Both 0 (built from code with no attributes) and Integer.MAX_VALUE (attribute
     * left out of the layout) mean no cap, because onMeasure skips both values.
     */
    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BaseMaxHeightScrollView);
            maxHeight = a.getDimensionPixelSize(R.styleable.BaseMaxHeightScrollView_baseScrollMaxHeight, Integer.MAX_VALUE);
            a.recycle();
        } else {
            maxHeight = 0;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // A smaller cap replaces the offered size and the mode is kept; an unbounded (UNSPECIFIED)
        // spec becomes AT_MOST maxHeight. Example: AT_MOST 800px with maxHeight 500 becomes AT_MOST 500px.
        if (maxHeight > 0 && maxHeight != Integer.MAX_VALUE
                && (mode == MeasureSpec.UNSPECIFIED || maxHeight < height)) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                    mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.AT_MOST : mode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
