/*
 * Deferred relayout of the title bar area. When run with the flag set, it requests layout on the
 * given view if one was supplied, and otherwise on the title bar adapter's title bar view. With
 * the flag clear it does nothing.
 */
package com.sankuai.sailor.oversea.im.cb_im.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

public final class PanelRelayoutRunnable implements Runnable {
    public final CbIMTitleBarAdapter titleBarAdapter;
    public final boolean isNeedRequestLayout;
    public final ViewGroup tempView;

    public PanelRelayoutRunnable(CbIMTitleBarAdapter titleBarAdapter, boolean isNeedRequestLayout, ViewGroup tempView) {
        this.titleBarAdapter = titleBarAdapter;
        this.isNeedRequestLayout = isNeedRequestLayout;
        this.tempView = tempView;
    }

    @Override
    public final void run() {
        if (isNeedRequestLayout) {
            View view = tempView;
            if (view != null) {
                view.requestLayout();
            } else {
                titleBarAdapter.titleBarView.requestLayout();
            }
        }
    }
}
