/*
 * Watches raw touches on the pager's RecyclerView to emit drag begin and end events and to predict
 * the next item for willScrollToItem. A down event records the start point. Each move compares the
 * current point with that start to get a direction and a distance. Up or cancel resets the state.
 * Returning false leaves the gesture to RecyclerView's own handling.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sankuai.waimai.daltavo.horn.MPHornConfigManager;

public final class SwiperTouchListener implements View.OnTouchListener {

    public final MPSwiperComponentV2 swiper;

    /**
     * The direction last reported: -1 toward earlier items, 1 toward later items, 0 for none. It
     * is reset on down, up and cancel, so each gesture can report again.
     */
    public int lastDirection;
    /**
     * -1 marks that no start point is recorded.
     */
    public int startX;
    public int startY;

    public SwiperTouchListener(MPSwiperComponentV2 swiper) {
        this.swiper = swiper;
        lastDirection = 0;
        startX = -1;
        startY = -1;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastDirection = 0;
                startX = (int) event.getRawX();
                startY = (int) event.getRawY();
                if(swiper.scrollBeginDragEnabled) {
                    swiper.dispatchEvent("scrollBeginDrag", null);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int endX = (int) event.getRawX();
                int endY = (int) event.getRawY();
                // A move with no recorded start point takes its own position as the start.
                if(startY == -1 || startX == -1) {
                    startX = endX;
                    startY = endY;
                }

                int direction;//上一次滑动方向
                int offset;//上一次滑动的距离

                if (swiper.pager.getOrientation() == RecyclerView.HORIZONTAL) {
                    offset = Math.abs(endX - startX);
                    // The threshold is measured lazily as half the first laid-out child's width
                    // and then reused; a 600px page gives 300.
                    if(swiper.dragThreshold == 0 && swiper.pager.getRecyclerView().getChildCount() > 0) {
                        swiper.dragThreshold = swiper.pager.getRecyclerView().getChildAt(0).getWidth() / 2;
                    }

                    // A finger moving right heads back to an earlier item, so the direction is -1;
                    // moving left gives 1.
                    if(endX > startX) {
                        direction = -1;
                    } else if(endX < startX) {
                        direction = 1;
                    } else {
                        direction = 0;
                    }
                } else {
                    offset = Math.abs(endY - startY);
                    if(swiper.dragThreshold == 0 && swiper.pager.getRecyclerView().getChildCount() > 0) {
                        swiper.dragThreshold = swiper.pager.getRecyclerView().getChildAt(0).getHeight() / 2;
                    }

                    if(endY > startY) {
                        direction = -1;
                    } else if(endY < startY) {
                        direction = 1;
                    } else {
                        direction = 0;
                    }
                }

                // With the config flag on, a direction counts only once the drag exceeds the
                // threshold; with it off, any movement counts.
                boolean valid = MPHornConfigManager.getInstance().getConfig().swiperBugfixInUse ? offset > swiper.dragThreshold : true;

                //触发某个方向上，质变的一个点，这个类计算的是方向
                if(direction != lastDirection && valid) {
                    lastDirection = direction;
                    int improtant = swiper.pager.getCurrentItem() + lastDirection;
                    // Targets outside the adapter, such as -1 on the first item of a non-looping
                    // swiper, are not reported.
                    if (improtant >= 0 && improtant < swiper.pager.getAdapter().getItemCount()) {
                        swiper.dispatchWillScroll(improtant);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastDirection = 0;
                startX = -1;
                startY = -1;
                if(swiper.scrollEndDragEnabled) {
                    swiper.dispatchEvent("scrollEndDrag", null);
                }
                break;

        }
        return false;
    }
}
