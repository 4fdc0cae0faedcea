/*
 * A checkable item: joinGroup has the group store it and set its back-reference, and setChecked
 * then feeds each change into that group's all-checked tally.
 */
package com.meituan.passport.oversea.view;

public final class GroupItem {
    public boolean checked = false;
    public ItemGroup group;

    public final void joinGroup(final ItemGroup group) {
        if (group != null) {
            group.addItem(this);
        }
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final void setChecked(final boolean checked) {
        this.checked = checked;
        if (group != null) {
            group.updateAllChecked(checked);
        }
    }

    public final void setGroup(final ItemGroup group) {
        this.group = group;
    }
}
