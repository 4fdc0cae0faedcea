package com.sankuai.waimai.machpro.component.list;

/**
 * 加载更多回调接口
 */
public interface LoadMoreListener {

    /**
     * @param factory 不同的create返回不同的loadMore view
     */
    void setViewHolderFactory(LoadMoreViewHolderFactory factory);


    /**
     * 加载状态更新
     *
     * @param state 加载状态
     */
    void onLoadStateChanged(int state);

}
