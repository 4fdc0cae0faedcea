package com.meituan.android.mrn.component.list;

import com.meituan.android.mrn.component.list.event.ListItemEvent;

/**
 * Supplies the ListItemEvent for a given item position.
 */
public interface ItemEventProvider {
    ListItemEvent getItemEvent(int itemPosition);
}
