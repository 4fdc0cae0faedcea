/*
 * Runnable that runs one of two tasks chosen by the action code: action 0 passes target and
 * argument to NetReportCache.reportImageRecord, and any other value treats target as a ListView
 * and argument as its backing list and keeps the view pinned to the bottom. The scroll happens
 * only when the last visible row already reaches the list's last index, so a view scrolled further
 * up is left in place. A null view or list, an empty list, or any exception ends run() without
 * further action, with exceptions logged under ListViewScrollUtils.TAG.
 */
package com.meituan.metrics.traffic.report;

import android.widget.ListView;

import androidx.camera.camera2.internal.ErrorMessageAndFileSteps;

import com.meituan.metrics.AbsNetReportProvider;
import com.sankuai.sailor.oversea.im.utils.ListViewScrollUtils;

import java.util.List;

public final class ScrollOrCacheRunnable implements Runnable {
    public final int action;

    public final Object target;

    public final Object argument;

    public ScrollOrCacheRunnable(Object target, Object argument, int action) {
        this.action = action;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (action) {
            case 0:
                NetReportCache.reportImageRecord((AbsNetReportProvider.Record) this.target, (com.squareup.picasso.e) this.argument);
                return;
            default:
                String tag = ListViewScrollUtils.TAG;
                ListView listView = (ListView) this.target;
                if (listView != null) {
                    List<?> list = (List) this.argument;
                    if (list != null) {
                        try {
                            int lastIndex;
                            int lastVisiblePosition;
                            // checks whether the list is already scrolled to its bottom
                            try {
                                // Returning on an empty list keeps lastIndex from becoming -1.
                                if (list.isEmpty()) {
                                    return;
                                }
                                lastIndex = list.size() - 1;
                                lastVisiblePosition = listView.getLastVisiblePosition();
                            } catch (Exception e) {
                                com.dianping.codelog.Utils.SLLogger.warn(tag, "isAtBottom error: " + e.getMessage(), e);
                                return;
                            }
                            try {
                                // Example: 20 items with row 19 visible selects row 19; if the
                                // last visible position is still below 19 right after, the
                                // selection is applied once more.
                                if (lastVisiblePosition >= lastIndex && !list.isEmpty()) {
                                    int bottom = list.size() - 1;
                                    listView.setSelection(bottom);
                                    if (listView.getLastVisiblePosition() < bottom) {
                                        listView.setSelection(bottom);
                                        return;
                                    }
                                }
                                return;
                            } catch (Exception e) {
                                com.dianping.codelog.Utils.SLLogger.warn(tag, "scrollToBottomWithKeyboard error: " + e.getMessage(), e);
                                return;
                            }
                        } catch (Exception e) {
                            // This outer catch covers only failures outside the two inner try
                            // blocks, which handle their own exceptions.
                            com.dianping.codelog.Utils.SLLogger.warn(tag, ErrorMessageAndFileSteps.appendMessage(e, new StringBuilder("checkAndScrollIfNeeded error: ")), e);
                            return;
                        }
                    }
                    return;
                }
                return;
        }
    }
}
