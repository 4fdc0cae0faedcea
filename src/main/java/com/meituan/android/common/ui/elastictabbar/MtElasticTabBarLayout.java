/*
 * HorizontalScrollView that measures its child either to fill its own width or at unconstrained
 * width. With matchHorizontal set, the child gets the parent width minus padding, margins and used
 * space, as for MATCH_PARENT. Otherwise it gets an UNSPECIFIED width, so it can grow wider than
 * this view and scroll. Height always follows the child's own layout height.
 */
package com.meituan.android.common.ui.elastictabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class MtElasticTabBarLayout extends HorizontalScrollView {
    private boolean matchHorizontal = false;

    public MtElasticTabBarLayout(Context context) {
        super(context);
    }

    public MtElasticTabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MtElasticTabBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        int widthMeasureSpec;
        if (matchHorizontal) {
            widthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, LayoutParams.MATCH_PARENT);
        } else {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(lp.leftMargin + lp.rightMargin, MeasureSpec.UNSPECIFIED);
        }
        int heightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec,
                getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height);
        child.measure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect on the next measure pass; it does not request a layout itself.
     */
    public void setMatchHorizontal(boolean matchHorizontal) {
        this.matchHorizontal = matchHorizontal;
    }
}
