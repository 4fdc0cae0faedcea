package com.sankuai.sailor.infra.commons.widget.pullrefresh;

import androidx.annotation.NonNull;

/**
 *  定义下拉刷新的事件监听回调
 */
public interface PullRefreshListener {

    /**
     * Dispatched when target's offset changes(both dragging and animation)
     *
     * @param target            Target who view status changed
     * @param offset            Current scrolled offset
     * @param threshold         Current refresh threshold
     * @param state             Current status
     */
    void onScroll(@NonNull PullRefreshTarget target, int offset, int threshold, @PullRefreshLogic.State int state);

    /**
     * Dispatched when target's logic status change
     *
     * @param target Target who logic status changed
     * @param newState The new state, the value is one of {@link PullRefreshLogic.State}
     * @param oldState The old state, the value is one of {@link PullRefreshLogic.State}
     */
    void onStateChanged(@NonNull PullRefreshTarget target, @PullRefreshLogic.State int newState, @PullRefreshLogic.State int oldState);
}
