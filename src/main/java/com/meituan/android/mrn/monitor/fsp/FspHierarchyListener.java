/*
 * Hooks the monitor's attach listener onto the RecyclerView found under each ViewGroup that is
 * added, so the monitor hears when list items attach.
 */
package com.meituan.android.mrn.monitor.fsp;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class FspHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final FspMonitor monitor;

    public FspHierarchyListener(FspMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        com.facebook.common.logging.a_2.h("[MRNFspImpl@onChildViewAdded]", "有子View添加 " + child.getClass().getSimpleName());
        // A plain View has no children to search, so it is skipped.
        if (!(child instanceof ViewGroup)) {
            return;
        }
        ViewGroup rootViewGroup = (ViewGroup) child;
        RecyclerView recyclerView = monitor.findRecyclerView(rootViewGroup);
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnChildAttachStateChangeListener(monitor.attachListener);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {}
}
