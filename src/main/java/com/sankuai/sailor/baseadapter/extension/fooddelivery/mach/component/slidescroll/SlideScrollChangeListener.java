/*
 * Forwards scroll events from a NestedScrollView to the owning SlideNestScrollView. Each scroll
 * marks the owner as settling and passes the offsets to its scrollListener, with the vertical
 * offset shifted by the owner's slideHeight.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.component.slidescroll;

import androidx.core.widget.NestedScrollView;

public final class SlideScrollChangeListener implements NestedScrollView.OnScrollChangeListener {
    public final SlideNestScrollView owner;

    public SlideScrollChangeListener(SlideNestScrollView owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        SlideNestScrollView scrollView = this.owner;
        if (scrollView.settling != true) {
            scrollView.settling = true;
        }

        //回调的纵向滚动距离加上 slideHeight 偏移
        if (owner.scrollListener != null) {
            // slideHeight is truncated to int before it is added. For example, scrollY 120 with
            // slideHeight 40.7 reports 160.
            owner.scrollListener.onScrolled(scrollX, scrollY + (int) owner.slideHeight);
        }
    }
}
