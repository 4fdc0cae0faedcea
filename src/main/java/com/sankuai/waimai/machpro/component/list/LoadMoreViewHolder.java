/*
 * Base holder for the load-more row. Subclasses react in onStateChange to the state codes 101
 * (loading), 102 (completed) and 103 (no data).
 */
package com.sankuai.waimai.machpro.component.list;

import android.view.View;

import com.sankuai.waimai.daltavo.component.MPRecyclerViewHolder;

/**
 * 自定义加载更多的ViewHolder
 */
public abstract class LoadMoreViewHolder extends MPRecyclerViewHolder {

    // 加载更多状态
    public static final int LOADING = 101;
    // 加载完成
    public static final int LOADING_COMPLETED = 102;
    // 加载无数据状态
    public static final int LOADING_NO_DATA = 103;

    public abstract void onStateChange(int state);

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
    }
}
