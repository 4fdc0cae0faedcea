/*
 * Lays out at most four children in a two-column grid of equal-width cells, filling rows left to
 * right, with gaps taken from style attributes or default dimensions. onMeasure must run before
 * onLayout: it gives every child the same exact column width and sums row heights, then onLayout
 * places children by their measured sizes and moves down rows by the same left-child height rule.
 */
package com.meituan.android.base.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.common.ui.R;

public class RecommendGridLayout extends ViewGroup {

    public final int rowPadding;
    public final int columnPadding;

    public RecommendGridLayout(Context context) {
        this(context, null);
    }

    @Override
    public final void addView(View view) {
        // Children past the fourth are ignored here, which matches the cap of four that measure
        // and layout use.
        if (this.getChildCount() < 4) {
            super.addView(view);
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {

        int childCount = Math.min(getChildCount(), 4);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            child.layout(x, y, x + width, y + height);
            // Even index is the left column. An odd index closes the row, and the row height comes
            // from the left-hand child, as in onMeasure.
            if (i % 2 == 0) {
                rowHeight = height;
                // With width 720 and columnPadding 20, each child is 350 wide, so the right child
                // starts at x = 370.
                x += width + columnPadding;
            } else {
                // With a left child 100 tall and rowPadding 10, the next row starts at y = 110.
                y = (y + rowHeight) + rowPadding;
                x = 0;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Without a width bound no column width can be derived, so the grid reports zero size and
        // measures no children.
        if (modeWidth == MeasureSpec.UNSPECIFIED) {
            setMeasuredDimension(0, 0);
            return;
        }

        int childCount = Math.min(getChildCount(), 4);

        // Both columns share the width left after one gap, and integer division drops an odd
        // pixel, e.g. (721 - 20) / 2 = 350.
        int contentWidth = (sizeWidth - columnPadding) / 2;
        int childMeasuredWidthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        int childMeasuredHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int contentHeight = 0;

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(childMeasuredWidthSpec, childMeasuredHeightSpec);
            // Only even (left) children add height, with rowPadding before each row after the
            // first: heights 100, 120, 80, 90 with rowPadding 10 give 100 + 10 + 80 = 190. A lone
            // third child still opens its own row.
            if (i % 2 == 0) {
                contentHeight += child.getMeasuredHeight();
                if (i > 0) {
                    contentHeight += rowPadding;
                }
            }
        }

        setMeasuredDimension(sizeWidth, contentHeight);
    }

    public RecommendGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.recommendGridLayout);
    }

    public RecommendGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = getResources();
        TypedArray style = context.obtainStyledAttributes(attrs, R.styleable.RecommendGridLayout, defStyle, 0);
        float rowPaddingDimension = resources.getDimension(R.dimen.default_row_padding);
        float columnPaddingDimension = resources.getDimension(R.dimen.default_column_padding);
        // Attribute values take precedence over the default dimensions, and the cast truncates
        // fractional pixels.
        rowPadding = (int) style.getDimension(R.styleable.RecommendGridLayout_rowPadding, rowPaddingDimension);
        columnPadding = (int) style.getDimension(R.styleable.RecommendGridLayout_columnPadding, columnPaddingDimension);
        style.recycle();
    }
}
