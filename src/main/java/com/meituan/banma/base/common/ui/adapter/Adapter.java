/*
 * Backs a BaseAdapter with a single List that subclasses read through mItems when building rows.
 * The mutators change that list and then call notifyDataSetChanged so that attached views redraw.
 * Items are looked up by position, and the item id is the position itself.
 */
package com.meituan.banma.base.common.ui.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class Adapter<T> extends BaseAdapter {
    /**
     * When the constructor receives a list, it keeps that list by reference, and getItems returns
     * the same live list. So changes made through the adapter and changes made by the caller are
     * both seen by both sides.
     */
    protected List<T> mItems;

    public Adapter() {
        this(null);
    }

    /**
     * A null argument gets a fresh empty ArrayList, so the other methods can use mItems without a
     * null check.
     */
    public Adapter(List<T> items) {
        if (items == null) {
            if (mItems == null) {
                mItems = new ArrayList<T>();
            }
        } else {
            if (mItems == null) {
                mItems = items;
            } else {
                mItems.addAll(items);
            }
        }
    }

    public void add(int location, T object) {
        // A null item is dropped and no notification is sent. set, by contrast, stores null as
        // given.
        if (object == null) {
            return;
        }
        mItems.add(location, object);
        this.notifyDataSetChanged();
    }

    public void add(T object) {
        if (object == null) {
            return;
        }
        mItems.add(object);
        this.notifyDataSetChanged();
    }

    public void addAll(Collection<? extends T> items) {
        if (items == null) {
            return;
        }
        mItems.addAll(items);
        this.notifyDataSetChanged();
    }

    public void addAll(T... items) {
        Collections.addAll(mItems, items);
        notifyDataSetChanged();
    }

    public void set(int location, T object) {
        mItems.set(location, object);
        this.notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return mItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    public T getItem(int index) {
        return mItems.get(index);
    }

    public List<T> getItems() {
        return mItems;
    }

    public int indexOf(T object) {
        int position = mItems.indexOf(object);
        return position;
    }

    public void addAll(int location, Collection<? extends T> items) {
        mItems.addAll(location, items);
        this.notifyDataSetChanged();
    }

    public void addAll(int location, T... items) {
        // Inserts the items one by one at increasing indexes, which keeps their given order:
        // location 2 with [a, b] puts a at 2 and b at 3.
        for (int i = location; i < location + items.length; i++) {
            mItems.add(i, items[i - location]);
        }
        this.notifyDataSetChanged();
    }

    public void remove(int location) {
        mItems.remove(location);
        this.notifyDataSetChanged();
    }

    public void remove(T object) {
        mItems.remove(object);
        this.notifyDataSetChanged();
    }

    public void removeAll(Collection<T> items) {
        mItems.removeAll(items);
        this.notifyDataSetChanged();
    }

    public void retainAll(Collection<T> items) {
        mItems.retainAll(items);
        this.notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mItems == null || mItems.isEmpty();
    }

    public void removePositions(Collection<Integer> position) {
        // Removes from the highest position down, so earlier removals don't shift indexes that are
        // still to be removed: {1, 3} removes index 3 and then index 1. Because p is an int,
        // remove(int) removes by index rather than by value. A position listed twice removes two
        // different items.
        ArrayList<Integer> pos = new ArrayList<>(position);
        Collections.sort(pos);
        Collections.reverse(pos);
        for (int p : pos) {
            mItems.remove(p);
        }
        this.notifyDataSetChanged();
    }

    public void addAll(List<T> items, boolean isRefresh) {
        // With isRefresh the old items are cleared first, so the new items replace the content.
        // Otherwise the new items are appended.
        if (isRefresh) {
            clear();
        }
        addAll(items);
        notifyDataSetChanged();
    }
}
