/*
 * Wraps a right-to-left aware ViewPager so that exceptions thrown while it handles touches are
 * swallowed and reported as not handled, and so that interception can be switched off from
 * outside.
 */
package com.sankuai.xm.imui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sankuai.xm.imui.common.view.rtlviewpager.RtlViewPager;

public class ViewPagerFixed extends RtlViewPager {
    public boolean shouldIntercept;

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the flag is set the pager never intercepts, so children receive the whole gesture.
        if (shouldIntercept) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    public void setShouldIntercept(boolean should) {
        this.shouldIntercept = should;
    }
}
