/*
 * A ViewPager whose touch paging can be switched off. When sliding is disabled, both touch hooks
 * return false, so the pager neither intercepts gestures from its children nor consumes touches
 * itself; only touch handling is gated.
 */
package com.meituan.android.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * description: 是否支持手势滑动的ViewPager
 */
public class UnSlideViewPager extends ViewPager {
    public UnSlideViewPager(Context context) {
        super(context);
    }

    public UnSlideViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    //用于控制是否响应滑动事件
    private boolean isSlidingEnabled = true;

    //重写此方法剔除掉滑动事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isSlidingEnabled) return false;
        return super.onInterceptTouchEvent(event);
    }

    //重写此方法剔除掉滑动事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isSlidingEnabled) return false;
        return super.onTouchEvent(event);
    }

    //对外提供开关
    public void setSlidingEnabled(boolean enabled) {
        // Takes effect from the next touch event; no redraw or reset is needed.
        this.isSlidingEnabled = enabled;
    }
}
