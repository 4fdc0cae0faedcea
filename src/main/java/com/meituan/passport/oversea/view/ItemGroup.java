/*
 * Tracks whether every GroupItem in a set is checked and tells the listener only when that
 * aggregate flips. Items report each change through updateAllChecked: an uncheck clears the flag
 * at once, while a check rescans the whole list.
 */
package com.meituan.passport.oversea.view;

import com.sankuai.common.utils.CollectionUtils;

import java.util.ArrayList;

public final class ItemGroup {

    public interface OnGroupStateListener {
        void onStateChanged(boolean allChecked);
    }

    public final ArrayList<GroupItem> items = new ArrayList<>();
    public final OnGroupStateListener listener;
    public boolean allChecked;

    public ItemGroup(final OnGroupStateListener listener) {
        this.listener = listener;
        // Starts true so an empty group counts as all checked; addItem then ANDs in each item's
        // state.
        this.allChecked = true;
    }

    public final void addItem(final GroupItem item) {
        item.setGroup(this);
        allChecked = allChecked && item.isChecked();
        items.add(item);
    }

    public final void updateAllChecked(final boolean checked) {
        if (!checked) {
            if (allChecked) {
                allChecked = false;
                if (listener != null) {
                    listener.onStateChanged(false);
                }
            }
            return;
        }
        // With no items the flag is left unchanged and nothing is reported.
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        boolean isAllChecked = true;
        for (GroupItem item : items) {
            if (!isAllChecked || !item.isChecked()) {
                isAllChecked = false;
            }
        }
        if (isAllChecked != allChecked) {
            allChecked = isAllChecked;
            if (listener != null) {
                listener.onStateChanged(isAllChecked);
            }
        }
    }
}
