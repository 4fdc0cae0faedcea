/*
 * Forwards page selection to the swiper so it can emit didScrollToItem; the swiper drops repeats
 * of the same item.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

public final class SwiperSelectCallback extends CarouselPager.PageChangeCallback {

    public final MPSwiperComponentV2 swiper;

    public SwiperSelectCallback(MPSwiperComponentV2 swiper) {
        this.swiper = swiper;
    }

    @Override
    public final void onPageSelected(int position) {
        swiper.dispatchDidScroll();
    }
}
