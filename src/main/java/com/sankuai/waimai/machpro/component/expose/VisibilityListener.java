/*
 * Visibility callback registered on ancestor containers: becoming visible triggers a recheck, and
 * becoming hidden reports a ratio of 0 directly.
 */
package com.sankuai.waimai.machpro.component.expose;

import com.sankuai.waimai.machpro.component.listener.VisibleListener;

public final class VisibilityListener implements VisibleListener {
    public final ExposeView exposeView;

    public VisibilityListener(ExposeView exposeView) {
        this.exposeView = exposeView;
    }

    @Override
    public final void onVisibleChanged(boolean isVisible) {
        if (isVisible) {
            exposeView.checkVisibleArea();
        } else {
            exposeView.notifyRatio(0);
        }
    }
}
