package com.sankuai.sailor.homepage.view;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sankuai.sailor.infra.commons.i18nKeyReport.KeyReportQueue;
import com.dianping.codelog.Utils.SailorUtils;

import java.util.ArrayList;

/**
 * One Runnable for two deferred jobs; kind picks the job, and target must be of the matching
 * type or the cast throws ClassCastException.
 */
public final class DeferredActionTask implements Runnable {

    /** 类型标识符，用于区分执行逻辑 */
    public final int kind;

    /** 目标对象，根据 kind 转换为具体的类型 */
    public final Object target;

    /**
     * @param target 目标对象实例
     * @param kind 任务类型标识符 (0: SlideView初始化, 1: 日志上报)
     */
    public DeferredActionTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // 1. 初始化 BottomSheetBehavior
                HomeSlideView homeSlideView = (HomeSlideView) this.target;
                homeSlideView.bottomSheetBehavior = BottomSheetBehavior.from((android.view.View) homeSlideView.slideContent);

                // 2. 配置行为属性
                homeSlideView.bottomSheetBehavior.setFitToContents(false);
                homeSlideView.bottomSheetBehavior.setHideable(false);
                homeSlideView.bottomSheetBehavior.setExpandedOffset(homeSlideView.expandedWidth);

                // 3. 添加回调
                homeSlideView.bottomSheetBehavior.addBottomSheetCallback(new SlideSheetCallback(homeSlideView));

                // 4. 更新位置
                homeSlideView.notifyPositionChanged();
                break;

            case 1:
                // 1. 上报 I18nKeyReporter 队列中的数据
                KeyReportQueue i18nKeyQueue = (KeyReportQueue) this.target;
                // Locks on the list itself so no report is added between the copy and the clear.
                synchronized (i18nKeyQueue.pendingReports) {
                    int size = i18nKeyQueue.pendingReports.size();

                    // An empty queue only logs; reportData is never called with an empty list.
                    if (size == 0) {
                        KeyReportQueue queue = KeyReportQueue.instance;
                        String logMsg = "i18nKeyQueue.size() = " + 0;
                        SailorUtils.logWarnWithTagCopy("I18nKeyReporter", logMsg);
                    } else {
                        // 上报数据
                        ArrayList reportList = new ArrayList(i18nKeyQueue.pendingReports);

                        // The copy is taken before clearing so reportData still gets the entries;
                        // anything queued later waits for the next run.
                        i18nKeyQueue.pendingReports.clear();

                        KeyReportQueue.reportData(i18nKeyQueue, reportList);
                    }
                }
                break;

            default:
                // Other kinds were Mach-Pro's MPScrollComponent deferred scroll (scrollToOffset to its own scrollOffsetX,
                // y 0); that component is not in this tree and creates none: nothing runs for them.
                break;
        }
    }
}
