/*
 * Shifts each page along the pager's axis by space times its position. With space 20 on the
 * horizontal path that uses the offset unchanged, the page at position 1 moves 20px and the page
 * at -0.5 moves -10px. When MonitorUtils.isNetworkReady returns true, the horizontal sign is
 * inverted; vertical pages use translationY.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dianping.monitor.MonitorUtils;

public final class SpacePageTransformer implements CarouselPager.PageTransformer {

    public final int space;

    public SpacePageTransformer(int space) {
        this.space = space;
    }

    @Override
    public final void transformPage(@NonNull View page, float position) {
        final ViewParent parent = page.getParent();
        // The page must sit in a RecyclerView directly inside a CarouselPager; any other hierarchy
        // throws IllegalStateException.
        final ViewParent parentParent = parent.getParent();
        if(parent instanceof RecyclerView && parentParent instanceof CarouselPager) {
            final CarouselPager pager = (CarouselPager) parentParent;
            final float offset = space * position;
            if (pager.getOrientation() == RecyclerView.HORIZONTAL) {
                if(!MonitorUtils.isNetworkReady()) {
                    page.setTranslationX(offset);
                } else {
                    page.setTranslationX(-offset);
                }
            } else {
                page.setTranslationY(offset);
            }
        } else {
            throw new IllegalStateException("Expected the page view to be managed by a ViewPager2 instance.");
        }
    }
}
