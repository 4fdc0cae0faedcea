/*
 * Bottom sheet callback for the home slide view. Every slide and every state change ends in
 * notifyPositionChanged, and before that, two rules can override a state change by setting a new
 * state on the same behavior.
 */
package com.sankuai.sailor.homepage.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.LogSteps;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sankuai.sailor.homepage.CourierMainActivity;
import com.dianping.codelog.Utils.SailorUtils;

public final class SlideSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final HomeSlideView slideView;

    public SlideSheetCallback(HomeSlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public final void onSlide(@NonNull View view, float slideOffset) {
        SailorUtils.logWarnWithTagCopy("HomeSlideView", "onSlide: " + slideOffset);
        int defaultState = HomeSlideView.DEFAULT_STATE;
        this.slideView.notifyPositionChanged();
    }

    @Override
    public final void onStateChanged(@NonNull View view, int newState) {
        LogSteps.logWithCode(newState, "onStateChanged: ", "HomeSlideView");

        // 1. 补贴视图显示时自动折叠
        Context context = this.slideView.getContext();
        // Only expanded (3) and half expanded (6) are pushed back to collapsed (4), and only while
        // the activity's subsidy view is shown. The instanceof test also rules out a null context.
        if (context instanceof CourierMainActivity && (newState == 3 || newState == 6)) {
            CourierMainActivity activity = (CourierMainActivity) context;
            if (activity != null) {
                View subsidyView = activity.subsidyView;
                if (subsidyView != null) {
                    boolean isShown = subsidyView.isShown();
                    SailorUtils.logWarnWithTagCopy("HomeSlideView", "isSubsidyViewShown: " + isShown);
                    if (isShown) {
                        this.slideView.bottomSheetBehavior.setState(4);
                    }
                }
            }
        }

        // 2. 不可完全展开时回退到半展开状态
        HomeSlideView slideView = this.slideView;
        // Both flags are set by the layout listener. Example: a layout that found a half-expanded
        // state but no room for full expansion turns a settle at 3 into 6.
        if (!slideView.canScrollContent && slideView.pendingShowOrder && newState == 3) {
            slideView.bottomSheetBehavior.setState(6);
        }

        // 3. 通知组件位置变更
        this.slideView.notifyPositionChanged();
    }
}
