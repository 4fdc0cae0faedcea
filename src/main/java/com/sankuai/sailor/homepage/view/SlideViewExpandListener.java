/*
 * Handles the expand_home_slide_view event from a Mach Pro bundle. It maps an integer status to a
 * bottom sheet state and applies it at once, then schedules a snapshot of the actual state at 750
 * ms. With a positive delay, it also schedules a later return to the state held before the event.
 */
package com.sankuai.sailor.homepage.view;

import android.os.Handler;
import android.text.TextUtils;

import com.sankuai.waimai.machpro.EventListener2;
import com.sankuai.waimai.machpro.base.MachMap;
import com.dianping.codelog.Utils.SailorUtils;

import java.util.concurrent.atomic.AtomicInteger;

public final class SlideViewExpandListener implements EventListener2 {
    public final HomeSlideView slideView;

    public SlideViewExpandListener(HomeSlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public final void onReceiveEvent(String event, MachMap machMap) {
        Integer status;
        Integer delay;

        int defaultState = HomeSlideView.DEFAULT_STATE;
        HomeSlideView homeSlideView = this.slideView;

        // 1. 检查参数有效性
        if (machMap == null || !TextUtils.equals(event, "expand_home_slide_view")) {
            return;
        }

        // 2. 解析参数 status 和 delay
        Object statusObj = machMap.get("status");
        Object delayObj = machMap.get("delay");

        // A value of any other type, such as a Long or a String, counts as absent.
        status = statusObj instanceof Integer ? (Integer) statusObj : null;
        delay = delayObj instanceof Integer ? (Integer) delayObj : null;

        // 3. 检查参数是否存在
        if (status != null && homeSlideView.bottomSheetBehavior != null) {
            int originStatus = homeSlideView.bottomSheetBehavior.getState();
            int targetStatus;

            // 4. 状态映射逻辑
            switch (status) {
                // Mapping: 0 → collapsed (4), 1 → half expanded (6), 2 → expanded (3). Any other
                // status returns before the sheet is touched.
                case 0:
                    targetStatus = 4;
                    break;
                case 1:
                    targetStatus = 6;
                    break;
                case 2:
                    targetStatus = 3;
                    break;
                default:
                    return;
            }

            // 5. 设置目标状态
            homeSlideView.bottomSheetBehavior.setState(targetStatus);

            // 6. 状态检查与容错处理
            final AtomicInteger actualStatus = new AtomicInteger();
            Handler handler = homeSlideView.handler;

            if (handler == null) {
                SailorUtils.logWarnWithTag("HomeSlideView", "mHandler is null");
            } else {
                // 6.1 延迟记录实际状态 (750ms)
                Runnable statusLogTask = new SlideStatusLogTask(homeSlideView, actualStatus, originStatus, targetStatus);
                handler.postDelayed(statusLogTask, 750L);

                // 6.2 延迟执行任务
                if (delay != null && delay > 0) {
                    // originStatus is passed as the target, so this task restores the earlier
                    // state, and only if the sheet matches the snapshot. With delay 500 it runs
                    // before the 750 ms snapshot, while the holder is still 0; no sheet state
                    // equals 0, so nothing changes.
                    Runnable finalStatusTask = new SlideFinalStatusTask(homeSlideView, originStatus, actualStatus);
                    handler.postDelayed(finalStatusTask, (long) delay.intValue());
                }
            }
        }
    }
}
