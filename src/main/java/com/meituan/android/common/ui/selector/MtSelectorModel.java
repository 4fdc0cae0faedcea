/*
 * State for one selector list or grid: the title and string items, the click listener, the styling
 * values that views fill with defaults when they are zero or null, and the adapter that a view
 * attaches.
 */
package com.meituan.android.common.ui.selector;

import android.content.res.ColorStateList;
import android.widget.BaseAdapter;

import java.util.List;

public class MtSelectorModel {
    public MtSelectorModelData data;
    public OnSelectorItemClickListener onSelectorItemClickListener;
    public float itemHeight;
    public float itemTextSize;
    public int itemBackgroundResId;
    public boolean iconVisiable;
    public ColorStateList itemTextColors;
    protected MtSelectorBaseAdapter adapter;

    /**
     * Notifies the adapter a view attached, so edits to data.data appear. Before any view has set
     * an adapter, it does nothing.
     */
    public void refresh() {
        BaseAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public static class MtSelectorModelData {
        public String title;
        public List<String> data;
    }
}
