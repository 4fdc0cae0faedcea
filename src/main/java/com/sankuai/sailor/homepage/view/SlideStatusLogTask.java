/*
 * Delayed job that snapshots the sheet's current state into the AtomicInteger it shares with
 * SlideFinalStatusTask. It logs that state beside the state before the request and the state
 * requested.
 */
package com.sankuai.sailor.homepage.view;

import com.dianping.codelog.Utils.SailorUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class SlideStatusLogTask implements Runnable {

    public final HomeSlideView slideView;
    public final AtomicInteger statusHolder;
    public final int originStatus;
    public final int targetStatus;

    public SlideStatusLogTask(HomeSlideView slideView, AtomicInteger statusHolder, int originStatus, int targetStatus) {
        this.slideView = slideView;
        this.statusHolder = statusHolder;
        this.originStatus = originStatus;
        this.targetStatus = targetStatus;
    }

    @Override
    public final void run() {
        HomeSlideView homeSlideView = this.slideView;
        int currentStatus = homeSlideView.bottomSheetBehavior.getState();

        // 将结果存储到 holder 中供下次检查使用
        this.statusHolder.set(currentStatus);

        // 格式化输出日志
        Object[] args = new Object[]{originStatus, targetStatus, statusHolder};
        // The holder prints through its toString, which gives the value just stored, so
        // actualStatus equals the state read above.
        String logMsg = String.format("originStatus = %s, targetStatus = %s, actualStatus = %s", args);

        SailorUtils.logWarnWithTagCopy("HomeSlideView", logMsg);
    }
}
