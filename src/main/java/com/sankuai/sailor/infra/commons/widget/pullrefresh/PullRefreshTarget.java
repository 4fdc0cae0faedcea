package com.sankuai.sailor.infra.commons.widget.pullrefresh;

/**
 * 下拉刷新的目标抽象
 */
public interface PullRefreshTarget {
    /**
     * 取目标的当前偏移
     */
    int getOffset();

    /**
     * 设置可滚动或不可滚动
     */
    void setScrollEnable(boolean scrollEnable);

    /**
     * 获取目标的阈值
     */
    int getThreshold();

    /**
     * 获取目标的最大拉动位移值
     */
    int getMaxOffset();

    /**
     * 设置目标的当前偏移
     */
    void setOffset(int offset);

}
