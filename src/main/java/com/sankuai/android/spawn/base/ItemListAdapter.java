/*
 * Base adapter that answers count, item and id from its own copy of the list passed to setItems.
 */
package com.sankuai.android.spawn.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ItemListAdapter<T> extends BaseAdapter {
	public ArrayList<T> items;

	public ItemListAdapter() {
	}

	public final void setItems(ArrayList items) {
		this.items = new ArrayList(items);
		super.notifyDataSetChanged();
	}

	public final int getCount() {
		// Before any setItems call the list is null, so the adapter reports 0 rows.
		return this.items == null ? 0 : this.items.size();
	}

	public final T getItem(int position) {
		return this.items == null ? null : this.items.get(position);
	}

	public final long getItemId(int position) {
		return (long) position;
	}
}
