/*
 * Scroll observer registered on scrolling ancestors; each scroll makes the ExposeView recompute
 * its visible area.
 */
package com.sankuai.waimai.machpro.component.expose;

import com.sankuai.waimai.machpro.component.listener.ScrollObserver;

public final class ScrollListener implements ScrollObserver {
    public final ExposeView exposeView;

    public ScrollListener(ExposeView exposeView) {
        this.exposeView = exposeView;
    }

    @Override
    public final void onScroll() {
        exposeView.checkVisibleArea();
    }
}
