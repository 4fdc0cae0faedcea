/*
 * Moves the pager without animation to the component's index, offset into the 30th copy of the
 * data in loop mode, then reports didScrollToItem if the item changed.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

public final class ScrollToIndexRunnable implements Runnable {

    public final MPSwiperComponentV2 swiper;

    public ScrollToIndexRunnable(MPSwiperComponentV2 swiper) {
        this.swiper = swiper;
    }

    @Override
    public final void run() {
        if(swiper.isLoop() && swiper.adapter != null && swiper.pager != null) {
            final int typeCount = swiper.adapter.getRealCount();
            // 无限循环时从第30份数据开始，便于向前滑动
            int loopIndex = swiper.index + 30 * typeCount;
            swiper.pager.setCurrentItem(loopIndex, false);
        } else if(!swiper.isLoop() && swiper.pager != null) {
            swiper.pager.setCurrentItem(swiper.index, false);
        }
        swiper.dispatchDidScroll();
    }
}
