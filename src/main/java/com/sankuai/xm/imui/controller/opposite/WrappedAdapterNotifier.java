/*
 * Runnable that tells the adapter held inside a WrapperListAdapter that its data changed.
 */
package com.sankuai.xm.imui.controller.opposite;

import android.widget.BaseAdapter;
import android.widget.WrapperListAdapter;

public final class WrappedAdapterNotifier implements Runnable {

    public final WrapperListAdapter adapter;

    public WrappedAdapterNotifier(WrapperListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // The cast needs the wrapped adapter to be a BaseAdapter; any other type throws
        // ClassCastException.
        BaseAdapter baseAdapter = (BaseAdapter) adapter.getWrappedAdapter();
        baseAdapter.notifyDataSetChanged();
    }
}
