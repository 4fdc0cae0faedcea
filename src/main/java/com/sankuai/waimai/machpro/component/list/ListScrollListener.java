/*
 * Clears the list's awaitingScroll flag the first time a scroll is reported after it was set.
 */
package com.sankuai.waimai.machpro.component.list;

import androidx.recyclerview.widget.RecyclerView;

// 列表滚动的监听
public final class ListScrollListener extends RecyclerView.OnScrollListener {
    public final ListRecyclerView listView;

    public ListScrollListener(ListRecyclerView listView) {
        this.listView = listView;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Reading the field first means later scroll callbacks do not call the setter again.
        if (this.listView.awaitingScroll) {
            this.listView.setAwaitingScroll(false);
        }
    }

}
