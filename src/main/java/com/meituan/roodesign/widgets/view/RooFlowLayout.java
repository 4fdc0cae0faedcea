/*
 * Places child views left to right in rows and moves to a new row when the next child would pass
 * the available width, unless singleLine is set. onMeasure measures each visible child and runs
 * the same wrapping walk to find the rightmost child edge and the bottom of the last child, then
 * fits both to the parent's specs. onLayout repeats that walk with the measured sizes to place
 * each child, mirroring positions for right-to-left layout. itemSpacing separates children within
 * a row and lineSpacing separates rows; both are read from XML attributes in the constructor and
 * can be changed through the setters, which only store the value and leave relayout to the caller.
 */
package com.meituan.roodesign.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import com.meituan.roodesign.R;

/**
 * 简易流式布局
 *
 * <pre>
 * 特点：
 * 1、实现动态计算自动换行（计算宽度，获取padding，margin）
 * 2、提供流式间距以及行间距
 * 3、可设置统一行间距、流式间距
 *
 * </pre>
 */

public class RooFlowLayout extends ViewGroup {

    /**
     * 流式布局距离
     */
    public int itemSpacing;

    /**
     * 行距
     */
    public int lineSpacing;

    /**
     * 单行模式
     */
    public boolean singleLine=false;

    public int getItemSpacing() {
        return itemSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        boolean isRTL = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
        int left = isRTL ? getPaddingRight() : getPaddingLeft();
        int right = isRTL ? getPaddingLeft() : getPaddingRight();
        int top = getPaddingTop();
        // 上一个子 View 的底边，换行时以此为基准
        int bottom = top;
        // Wrap limit in this view's own coordinates: the view width minus the end padding; with
        // width 300 and end padding 10, a child whose left position plus start margin plus width
        // passes 290 moves to a new row.
        int constraintWidth = r - l - right;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space and do not advance the position, while INVISIBLE ones
            // are still placed and counted.
            if (child.getVisibility() == GONE) {
                continue;
            }
            int leftMarginSize, rightMarginSize;
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams instanceof MarginLayoutParams) {
                MarginLayoutParams marginLayoutParams = (MarginLayoutParams) layoutParams;
                leftMarginSize = MarginLayoutParamsCompat.getMarginStart(marginLayoutParams);
                rightMarginSize = MarginLayoutParamsCompat.getMarginEnd(marginLayoutParams);
            } else {
                leftMarginSize = 0;
                rightMarginSize = 0;
            }
            // Only the start margin is counted in the wrap test; the end margin and itemSpacing
            // are added to left only after the child is placed. With singleLine set, children keep
            // going past the limit on one row.
            if (left + leftMarginSize + child.getMeasuredWidth() > constraintWidth && !singleLine) {
                // The new row starts lineSpacing below the bottom edge of the child placed just
                // before it, which is what bottom tracks.
                top = bottom + lineSpacing;
                left = isRTL ? getPaddingRight() : getPaddingLeft();
            }

            int cl = left + leftMarginSize, cr = cl + child.getMeasuredWidth(), cb = top + child.getMeasuredHeight();
            if (isRTL) {
                // In RTL the left-to-right box is mirrored about constraintWidth: with
                // constraintWidth 290, left 10, start margin 4 and width 50, cl is 14 and cr is
                // 64, so the child spans 226 to 276.
                child.layout(constraintWidth - cr, top, constraintWidth - left - leftMarginSize, cb);
            } else {
                child.layout(cl, top, cr, cb);
            }
            bottom = cb;
            // 偏移
            left += leftMarginSize + rightMarginSize + child.getMeasuredWidth() + itemSpacing;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0;
        // 最后一个子 View 的底边，换行时以此为基准
        int measuredHeight = getPaddingTop();
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // An UNSPECIFIED width gives no real limit, so the wrap check below practically never
        // fires and children stay on one row.
        if (widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.EXACTLY) {
            desiredWidth = Integer.MAX_VALUE;
        }

        final int constraintWidth = desiredWidth;
        int left = getPaddingLeft(), top = getPaddingTop();
        int right = constraintWidth - getPaddingRight();
        // 换行
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild takes this view's padding off the parent specs but not the child's
            // margins, so a child's measured width can include space its margins later need.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int leftMarginSize, rightMarginSize;
            MarginLayoutParams marginLayoutParams;
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                marginLayoutParams = (MarginLayoutParams) layoutParams;
                leftMarginSize = marginLayoutParams.leftMargin;
                rightMarginSize = marginLayoutParams.rightMargin;
            } else {
                leftMarginSize = 0;
                rightMarginSize = 0;
            }
            // Same wrap rule as onLayout, against right, which is the spec width minus the right
            // padding, so both passes break rows at the same children.
            if (left + leftMarginSize + child.getMeasuredWidth() > right && !singleLine) {
                left = getPaddingLeft();
                top = measuredHeight + lineSpacing;
            }

            int cl = left + leftMarginSize, cr = cl + child.getMeasuredWidth(), cb = top + child.getMeasuredHeight();
            // The width follows the rightmost child edge seen so far, not the last row's end, so a
            // long early row sets the width.
            if (cr > measuredWidth) {
                measuredWidth = cr;
            }
            left += leftMarginSize + rightMarginSize + child.getMeasuredWidth() + itemSpacing;
            // Only the last index adds its end margin; if the last child is GONE the loop skips it
            // and no end margin is added at all.
            if (i == getChildCount() - 1) {
                measuredWidth += rightMarginSize;
            }
            // Height tracks the bottom of the most recently placed child, like bottom in onLayout.
            measuredHeight = cb;
        }
        measuredWidth += getPaddingRight();
        measuredHeight += getPaddingBottom();
        // AT_MOST caps the content width, EXACTLY takes the spec size and UNSPECIFIED keeps the
        // content width; content 350 under AT_MOST 300 gives 300, under EXACTLY 300 also 300.
        switch (widthMode) {
            case MeasureSpec.AT_MOST: {
                measuredWidth = Math.min(measuredWidth, desiredWidth);
                break;
            }
            case MeasureSpec.EXACTLY: {
                measuredWidth = desiredWidth;
                break;
            }
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        switch (heightMode) {
            case MeasureSpec.AT_MOST: {
                measuredHeight = Math.min(measuredHeight, desiredHeight);
                break;
            }
            case MeasureSpec.EXACTLY: {
                measuredHeight = desiredHeight;
                break;
            }
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }


    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    // 构造器
    public RooFlowLayout(@NonNull Context context) {
        this(context, null);
    }

    public RooFlowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RooFlowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defStyleAttr goes to the superclass but not to this lookup, so both spacings come only
        // from the XML attributes and theme, with 0 pixels when absent; the array is recycled at
        // once.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RooFlowLayout, 0, 0);
        lineSpacing = a.getDimensionPixelSize(R.styleable.RooFlowLayout_lineSpacing, 0);
        itemSpacing = a.getDimensionPixelSize(R.styleable.RooFlowLayout_itemSpacing, 0);
        a.recycle();
    }

}
