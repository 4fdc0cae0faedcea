/*
 * Sends every adapter data change to ListRecyclerView.handleDataChanged for the list it was built
 * with: full change, range change, insert and remove. Positions and counts are dropped, so the
 * list always reacts as if the whole data set changed; the payload form of a range change reaches
 * the two-argument method through the base class.
 */
package com.sankuai.waimai.machpro.component.list;

import androidx.recyclerview.widget.RecyclerView;

/**
 * recycleView 数据改变时触发的监听
 */
public final class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {

    public final ListRecyclerView listView;

    public AdapterChangeObserver(ListRecyclerView listView) {
        this.listView = listView;
    }

    /**
     * 数据发生改变时通知列表
     */
    @Override
    public final void onChanged() {
        ListRecyclerView.handleDataChanged(this.listView);
    }

    /**
     * item 数据发生改变时通知列表
     */
    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        ListRecyclerView.handleDataChanged(this.listView);
    }

    /**
     * item 数据添加时通知列表
     */
    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        ListRecyclerView.handleDataChanged(this.listView);
    }

    /**
     * item 数据移除时通知列表
     */
    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        ListRecyclerView.handleDataChanged(this.listView);
    }
}
