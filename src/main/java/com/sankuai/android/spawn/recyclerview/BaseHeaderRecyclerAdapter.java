/*
 * Abstract RecyclerView adapter on top of BaseRecyclerAdapter that declares item count, view
 * types, binding and holder creation as final methods, so subclasses cannot override them.
 */
package com.sankuai.android.spawn.recyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseHeaderRecyclerAdapter<T> extends BaseRecyclerAdapter<T>{
    public final int getItemCount() {
        throw null;
    }

    public final int getItemViewType(int position) {
        throw null;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        throw null;
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        throw null;
    }
}
