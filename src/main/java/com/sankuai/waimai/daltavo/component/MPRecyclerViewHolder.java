/*
 * RecyclerView holder for an item view, carrying a uniqueId that starts at -1.
 */
package com.sankuai.waimai.daltavo.component;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MPRecyclerViewHolder extends RecyclerView.ViewHolder {
    public int uniqueId = -1;
    public MPRecyclerViewHolder(View itemView) { super(itemView); }
}
