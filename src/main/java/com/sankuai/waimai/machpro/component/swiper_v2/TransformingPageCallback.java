/*
 * Runs the current page transformer over every laid-out child on each scroll step, turning the
 * scrolled position into each view's offset from the active page. Selection and scroll-state
 * changes are ignored, and with no transformer set the callback does nothing.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.view.View;

import androidx.annotation.Nullable;

public final class TransformingPageCallback extends CarouselPager.PageChangeCallback {

    /**
     * Supplies the children and their adapter positions, so it must be the layout manager of the
     * pager whose scrolling drives this callback.
     */
    public final CarouselPager.PagerLayoutManager layoutManager;

    @Nullable
    public CarouselPager.PageTransformer transformer;

    public TransformingPageCallback(CarouselPager.PagerLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public final CarouselPager.PageTransformer getTransformer() {
        return transformer;
    }

    public final void setTransformer(@Nullable CarouselPager.PageTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(transformer == null) return;

        final float offset = -positionOffset;
        for(int i = 0; i < layoutManager.getChildCount(); ++i) {
            final View view = layoutManager.getChildAt(i);
            if(view != null) {
                // With position 3 and positionOffset 0.25, view 3 gets -0.25 and view 4 gets 0.75,
                // the range over which ScalePageTransformer interpolates.
                float viewPositionOffset = layoutManager.getPosition(view) - position + offset;
                transformer.transformPage(view, viewPositionOffset);
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {}

    @Override
    public final void onPageScrollStateChanged(int state) {}
}
