/*
 * On every layout of the slide view, measures its parts, writes the derived heights back into
 * HomeSlideView, and feeds them to the static helpers for collapsed height, half-expanded height
 * and expanded offset. Two flags computed here, canScrollContent and pendingShowOrder, are later
 * read by SlideSheetCallback. Each pass ends by possibly requesting half expansion, then notifying
 * position.
 */
package com.sankuai.sailor.homepage.view;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dianping.codelog.Utils.SailorUtils;

/**
 * 滑动面板布局变化监听器
 */
public final class SlideViewLayoutListener implements View.OnLayoutChangeListener {
    public final HomeSlideView slideView;
    public final Context context;
    /**
     * Starts false and is changed only in step 5.
     */
    private boolean halfExpandApplied;

    public SlideViewLayoutListener(HomeSlideView slideView, Context context) {
        this.slideView = slideView;
        this.context = context;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        HomeSlideView homeSlideView = this.slideView;
        homeSlideView.getHeight();
        int defaultState = HomeSlideView.DEFAULT_STATE;

        // 1. 计算内容高度
        int nestedScrollViewHeight = homeSlideView.nestedScrollViewHeight = homeSlideView.scrollView.getHeight();
        // maxHeight is the drag handle's height plus the scroll view's height; for example, 40 +
        // 960 gives 1000.
        homeSlideView.maxHeight = homeSlideView.dragHandleLayout.getHeight() + nestedScrollViewHeight;
        int flBundleHeight = homeSlideView.flBundleHeight = homeSlideView.bundleContainer.getHeight();
        View bundleAreaView = homeSlideView.operationArea;
        // The operation area is shown only when the bundle container has height.
        bundleAreaView.setVisibility(flBundleHeight > 0 ? View.VISIBLE : View.GONE);

        // 2. 计算并设置 peek 高度与半展开高度
        int visiblePeekHeight = (homeSlideView.goOnlineLayout.getVisibility() == View.VISIBLE
                ? homeSlideView.goOnlineLayout : homeSlideView.findOrderLayout).getHeight();
        // The peek height uses the go-online bar when it is visible, otherwise the find-order bar,
        // plus 16 passed through dpToPx.
        int peekHeight = com.bumptech.glide.load.model.a_2.dpToPx(context, 16.0F) + visiblePeekHeight;
        HomeSlideView.updateCollapsedHeight(homeSlideView, peekHeight);
        // The content caps the half-expanded height: maxHeight 500 with defaultHalfHeight 600
        // gives 500.
        HomeSlideView.updateHalfExpandedHeight(homeSlideView,
                Math.min(homeSlideView.maxHeight, homeSlideView.defaultHalfHeight));

        // 3. 判断是否存在展开态与半展开态
        homeSlideView.canScrollContent = homeSlideView.maxHeight - homeSlideView.placeholderHeight
                > homeSlideView.defaultHalfHeight
                - (homeSlideView.findOrderLayout.getVisibility() == View.GONE ? 0 : homeSlideView.findOrderLayout.getHeight());
        // Example: maxHeight 1000, placeholderHeight 100, defaultHalfHeight 600 and a visible
        // find-order bar of 80 give canScrollContent as 900 > 520, which is true. With
        // collapsedHeight 200, pendingShowOrder is 900 > 200, also true.
        homeSlideView.pendingShowOrder = homeSlideView.maxHeight - homeSlideView.placeholderHeight
                > homeSlideView.collapsedHeight;
        SailorUtils.logWarnWithTagCopy("HomeSlideView",
                "nestedScrollViewHeight: " + homeSlideView.nestedScrollViewHeight
                + ", contentHeight: " + homeSlideView.maxHeight
                + ", flBundleHeight: " + homeSlideView.flBundleHeight
                + ", peekHeight: " + peekHeight
                + ", PlaceholderHeight: " + homeSlideView.placeholderHeight
                + ", maxHalfExpandedHeight: " + homeSlideView.defaultHalfHeight
                + ", hasExpandedState: " + homeSlideView.canScrollContent
                + ", hasHalfExpandedState: " + homeSlideView.pendingShowOrder);

        // 4. 设置展开偏移
        if (homeSlideView.canScrollContent) {
            // With the numbers above and expandedWidth 1200, the offset is 1200 − 1000 + 100 =
            // 300.
            HomeSlideView.updateExpandedOffset(homeSlideView,
                    homeSlideView.expandedWidth - homeSlideView.maxHeight + homeSlideView.placeholderHeight);
        } else {
            // With no full expansion, the offset is the find-order bar's height, or 0 when that
            // bar is GONE.
            HomeSlideView.updateExpandedOffset(homeSlideView,
                    homeSlideView.findOrderLayout.getVisibility() != View.GONE ? homeSlideView.findOrderLayout.getHeight() : 0);
        }

        // 5. 有半展开态时切换到半展开
        BottomSheetBehavior<View> behavior = homeSlideView.bottomSheetBehavior;
        // The first pass that finds pendingShowOrder true with a behavior and no drag moves the
        // sheet to 6; later passes keep whatever state the sheet is in until pendingShowOrder clears.
        if (!homeSlideView.pendingShowOrder) {
            halfExpandApplied = false;
        } else if (behavior != null && !homeSlideView.isDragging && !halfExpandApplied) {
            behavior.setState(6);
            halfExpandApplied = true;
        }
        // Runs on every pass, whether or not the state changed.
        homeSlideView.notifyPositionChanged();
    }
}
