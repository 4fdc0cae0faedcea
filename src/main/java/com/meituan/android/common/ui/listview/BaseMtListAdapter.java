/*
 * A generic ListView adapter that hands count, items, ids, view types and row reuse to a
 * MtListAdapterCompat. Subclasses only implement bindData. getView asks compat for a reused or new
 * MtListItem that matches the item's style, then lets bindData fill it.
 */
package com.meituan.android.common.ui.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMtListAdapter<T extends MtListItemDataInterface> extends BaseAdapter {

    protected Context context;
    protected List<T> data;
    private MtListAdapterCompat compat = new MtListAdapterCompat();
    public BaseMtListAdapter(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unchecked")
    public BaseMtListAdapter(Context context, List<T> data) {
        this.context = context;
        if (data != null) {
            // The caller's list is copied here, and compat then shares the copy, so edits made
            // through this field show in getCount. If data is null, this field stays null while
            // compat keeps its own empty list.
            this.data = new ArrayList<>(data);
        }
        // hand the items to compat so that it never works on a null list
        compat.setData((List<MtListItemDataInterface>) (List<?>) this.data);
    }

    public abstract void bindData(T data, MtListItem view);

    @Override
    public int getCount() {
        return compat.getCount();
    }

    @Override
    public T getItem(int position) {
        return (T) compat.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return compat.getItemId(position);
    }

    @Override
    public int getViewTypeCount() {
        return compat.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return compat.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row comes back already matched to the item's style, so bindData only has to fill in
        // content.
        MtListItem itemView = compat.getItemView(position, convertView,parent);
        T itemData = getItem(position);
        bindData(itemData, itemView);
        return itemView;
    }
}
