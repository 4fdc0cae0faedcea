package com.meituan.android.mrn.component.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list view implements these callbacks so MListViewBaseAdapter can hand it holder creation,
 * binding and recycling, item count, ids and view types, typed by holder class.
 */
public interface ListDataSource<T extends RecyclerView.ViewHolder> {
    void onFailedToRecycle(@NonNull RecyclerView.ViewHolder holder);

    @NonNull T onCreateHolder(@NonNull ViewGroup parent, int viewType);

    void onBindHolder(@NonNull T holder, final int position);

    int getItemCount();

    long getItemId(int position);

    int getItemViewType(int position);

    void onViewRecycled(@NonNull T holder);
}
