package com.meituan.passport.oversea.view;

/**
 * Whether an input's clear icon shows, and the check state the input last reported.
 */
public final class ClearIconHelper {
    private boolean shown;
    /**
     * The input's place in its page's group: checked while the input holds text.
     */
    public final GroupItem groupItem = new GroupItem();
    private PassportInputCheckViewItem.CheckState checkState;

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        groupItem.setChecked(shown);
    }

    public void updateCheckState(PassportInputCheckViewItem.CheckState state) {
        this.checkState = state;
    }
}
