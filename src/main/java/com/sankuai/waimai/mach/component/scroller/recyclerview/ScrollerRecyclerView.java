package com.sankuai.waimai.mach.component.scroller.recyclerview;

import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of a scroller. Inside a swiper it keeps its drags from the swiper; with vertical
 * gesture sliding a mostly vertical drag is left to the parent. With snapping it stops on whole
 * items.
 */
public class ScrollerRecyclerView extends RecyclerView {
    private boolean parentHasSwiper;
    private boolean supportVerticalGestureSliding;
    private PagerSnapHelper snapHelper;
    private float downX;
    private float downY;

    public ScrollerRecyclerView(Context context) {
        super(context);
    }

    public void setParentHasSwiper(boolean parentHasSwiper) {
        this.parentHasSwiper = parentHasSwiper;
    }

    public void setSupportVerticalGestureSliding(boolean supportVerticalGestureSliding) {
        this.supportVerticalGestureSliding = supportVerticalGestureSliding;
    }

    public void setSnapEnabled(boolean enabled) {
        if (enabled && snapHelper == null) {
            snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(this);
        } else if (!enabled && snapHelper != null) {
            snapHelper.attachToRecyclerView(null);
            snapHelper = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                if (parentHasSwiper) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && supportVerticalGestureSliding
                    && Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
