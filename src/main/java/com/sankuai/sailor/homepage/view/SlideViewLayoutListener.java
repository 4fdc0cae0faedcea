package com.sankuai.sailor.homepage.view;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dianping.codelog.Utils.SailorUtils;

/**
 * 滑动面板布局变化监听器
 */
public final class SlideViewLayoutListener implements View.OnLayoutChangeListener {
    /**
     * Recomputes the sheet's peek, half-expanded and expanded sizes from the measured child
     * heights after every layout.
     */
    public final HomeSlideView slideView;
    public final Context context;

    public SlideViewLayoutListener(HomeSlideView slideView, Context context) {
        this.slideView = slideView;
        this.context = context;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        HomeSlideView homeSlideView = this.slideView;
        homeSlideView.getHeight();
        int defaultState = HomeSlideView.defaultState;

        // 1. 计算内容高度
        int nestedScrollViewHeight = homeSlideView.nestedScrollViewHeight = homeSlideView.nestedScrollView.getHeight();
        homeSlideView.contentHeight = homeSlideView.extraContentView.getHeight() + nestedScrollViewHeight;
        int flBundleHeight = homeSlideView.flBundleHeight = homeSlideView.flBundle.getHeight();
        View bundleAreaView = homeSlideView.bundleAreaView;
        // The bundle area is hidden whenever flBundle measured 0 height.
        bundleAreaView.setVisibility(flBundleHeight > 0 ? View.VISIBLE : View.GONE);

        // 2. 计算并设置 peek 高度与半展开高度
        int visiblePeekHeight = (homeSlideView.alternatePeekView.getVisibility() == View.VISIBLE
                ? homeSlideView.alternatePeekView : homeSlideView.peekView).getHeight();
        // Peek height is the visible peek view's height plus the value returned for 16.0F;
        // alternatePeekView wins whenever it is VISIBLE.
        int peekHeight = com.bumptech.glide.load.model.a_2.b(context, 16.0F) + visiblePeekHeight;
        HomeSlideView.applyPeekHeight(homeSlideView, peekHeight);
        // Half-expanded height never exceeds maxHalfExpandedHeight: content 1200 with a cap of 800
        // gives 800.
        HomeSlideView.applyHalfExpandedHeight(homeSlideView,
                Math.min(homeSlideView.contentHeight, homeSlideView.maxHalfExpandedHeight));

        // 3. 判断是否存在展开态与半展开态
        homeSlideView.canScrollContent = homeSlideView.contentHeight - homeSlideView.placeholderHeight
                > homeSlideView.maxHalfExpandedHeight
                - (homeSlideView.peekView.getVisibility() == View.GONE ? 0 : homeSlideView.peekView.getHeight());
        // Example: contentHeight 1200, placeholderHeight 100, maxHalfExpandedHeight 800 and a
        // visible 120 peek view give 1100 > 680, so canScrollContent is true.
        homeSlideView.pendingShowOrder = homeSlideView.contentHeight - homeSlideView.placeholderHeight
                > homeSlideView.halfExpandedThreshold;
        SailorUtils.logWarnWithTagCopy("HomeSlideView",
                "nestedScrollViewHeight: " + homeSlideView.nestedScrollViewHeight
                + ", contentHeight: " + homeSlideView.contentHeight
                + ", flBundleHeight: " + homeSlideView.flBundleHeight
                + ", peekHeight: " + peekHeight
                + ", PlaceholderHeight: " + homeSlideView.placeholderHeight
                + ", maxHalfExpandedHeight: " + homeSlideView.maxHalfExpandedHeight
                + ", hasExpandedState: " + homeSlideView.canScrollContent
                + ", hasHalfExpandedState: " + homeSlideView.pendingShowOrder);

        // 4. 设置展开偏移
        if (homeSlideView.canScrollContent) {
            // With expandedWidth 2000 and the numbers above, the offset is 2000 - 1200 + 100 =
            // 900.
            HomeSlideView.applyExpandedOffset(homeSlideView,
                    homeSlideView.expandedWidth - homeSlideView.contentHeight + homeSlideView.placeholderHeight);
        } else {
            HomeSlideView.applyExpandedOffset(homeSlideView,
                    homeSlideView.peekView.getVisibility() != View.GONE ? homeSlideView.peekView.getHeight() : 0);
        }

        // 5. 有半展开态时切换到半展开
        BottomSheetBehavior<View> behavior = homeSlideView.bottomSheetBehavior;
        // Unless skipAutoHalfExpand is set, every layout pass moves a sheet with pendingShowOrder
        // to 6, wherever it was.
        if (behavior != null && !homeSlideView.skipAutoHalfExpand && homeSlideView.pendingShowOrder) {
            behavior.setState(6);
        }
        homeSlideView.notifyPositionChanged();
    }
}
