/*
 * Applies a pending scroll target once the list reports it can restore. The pending index (-1
 * means none) is converted to an adapter position and cleared. The list is scrolled back by the
 * offset recorded for that position, and then a ListRefreshRequest wrapped in an EngineTask is
 * posted to the list view's queue. If restoring is not possible, nothing runs and the pending
 * index is kept.
 */
package com.sankuai.waimai.machpro.component.list;

import com.meituan.android.mrn.engine.EngineTask;

public final class ScrollRestorer {
    public final MPListComponent listComponent;

    public ScrollRestorer(MPListComponent listComponent) {
        this.listComponent = listComponent;
    }

    public final void restoreScroll() {
        MPListComponent listComponent = this.listComponent;
        if (((ListRecyclerView) MPListComponent.getListView(listComponent)).canRestoreScroll()) {
            if (listComponent.pendingScrollIndex > -1) {
                int index = listComponent.adapter.toAdapterPosition(listComponent.pendingScrollIndex);
                // Cleared before scrolling so the same target is applied only once.
                listComponent.pendingScrollIndex = -1;
                int offset = listComponent.offsetHelper.getOffset(index);
                if (offset > 0) {
                    // A negative dy scrolls toward the start, e.g. an offset of 120 gives
                    // scrollBy(0, -120); offsets of zero or less cause no scroll.
                    listComponent.recyclerView.scrollBy(0, -offset);
                }
            }

            ListRecyclerView listView = (ListRecyclerView) MPListComponent.getContainerView(listComponent);
            // 投递到列表的消息队列中执行后续任务
            listView.post(new EngineTask(new ListRefreshRequest(listComponent), 1));
        }

    }
}
