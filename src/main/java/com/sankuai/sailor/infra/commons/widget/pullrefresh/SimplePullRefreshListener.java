/*
 * Listener base that ignores scroll events and calls onRefresh each time the state changes to
 * REFRESHING, so subclasses only have to start their load there.
 */
package com.sankuai.sailor.infra.commons.widget.pullrefresh;

import androidx.annotation.NonNull;

public abstract class SimplePullRefreshListener implements PullRefreshListener {

    @Override
    public void onScroll(@NonNull PullRefreshTarget target, int offset, int threshold, @PullRefreshLogic.State int state) {
    }

    @Override
    public void onStateChanged(@NonNull PullRefreshTarget target, @PullRefreshLogic.State int newState, @PullRefreshLogic.State int oldState) {
        if (newState == PullRefreshLogic.State.REFRESHING) {
            onRefresh(target);
        }
    }

    public abstract void onRefresh(PullRefreshTarget target);
}
