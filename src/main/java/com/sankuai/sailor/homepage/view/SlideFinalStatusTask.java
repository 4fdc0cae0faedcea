/*
 * Delayed job that moves the slide sheet to a requested state. It acts only if the sheet still
 * sits in the state that SlideStatusLogTask recorded into the shared AtomicInteger, so a move made
 * since that snapshot is left alone.
 */
package com.sankuai.sailor.homepage.view;

import com.dianping.codelog.Utils.SailorUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class SlideFinalStatusTask implements Runnable {

    public final HomeSlideView slideView;
    public final int targetStatus;
    public final AtomicInteger statusHolder;

    public SlideFinalStatusTask(HomeSlideView slideView, int targetStatus, AtomicInteger statusHolder) {
        this.slideView = slideView;
        this.targetStatus = targetStatus;
        this.statusHolder = statusHolder;
    }

    @Override
    public final void run() {
        int defaultState = HomeSlideView.DEFAULT_STATE;
        HomeSlideView homeSlideView = this.slideView;

        // 1. 检查目标状态是否为特定值 (4, 6, 或 3)
        int target = this.targetStatus;
        // In BottomSheetBehavior these are collapsed (4), half expanded (6) and expanded (3).
        // Targets of dragging, settling or hidden are ignored.
        if (target == 4 || target == 6 || target == 3) {

            // 2. 获取当前最终状态
            int finalStatus = homeSlideView.bottomSheetBehavior.getState();

            // 3. 当前状态不等于目标状态且仍等于 Holder 中记录的状态时，切换为目标状态
            if (finalStatus != target && finalStatus == this.statusHolder.get()) {
                homeSlideView.bottomSheetBehavior.setState(target);

                // 记录日志
                SailorUtils.logWarnFormattedDefault("finalStatus = " + finalStatus);
            }
        }
    }
}
