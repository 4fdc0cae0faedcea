/*
 * Decides how far the pager's RecyclerView scrolls to settle on a page. With alignment type 0 it
 * brings the target page's leading edge to the start of the list. With any other type it defers to
 * PagerSnapHelper, whose comment says it centres the nearest page. The orientation helpers are
 * created lazily on first use and then cached.
 */
package com.sankuai.waimai.machpro.component.swiper_v2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class MPPageSnapHelper extends PagerSnapHelper {

    public final CarouselPager pager;
    public OrientationHelper verticalHelper;
    public OrientationHelper horizontalHelper;

    public MPPageSnapHelper(CarouselPager pager) {
        this.pager = pager;
    }

    @Nullable
    @Override
    public final int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layout, @NonNull View targetView) {
        if(pager.getAlignmentType() == 0) {
            int[] out = new int[2];
            if(pager.getOrientation() == RecyclerView.HORIZONTAL) {
                // Created once and kept, so it stays bound to the layout manager passed on the
                // first snap.
                if(horizontalHelper == null) {
                    horizontalHelper = OrientationHelper.createHorizontalHelper(layout);
                }
                // The decorated start is the distance left to scroll: a page starting at 120px
                // gives {120, 0}, and one starting at -40px scrolls back 40px.
                out[0] = horizontalHelper.getDecoratedStart(targetView);
            } else {
                if(verticalHelper == null) {
                    verticalHelper = OrientationHelper.createVerticalHelper(layout);
                }
                out[1] = verticalHelper.getDecoratedStart(targetView);
            }
            return out;
        } else {
            final int[] out = new int[2];
            out[0] = 0;
            //super查找最近居中的item
            return super.calculateDistanceToFinalSnap(layout, targetView);
        }
    }
}
