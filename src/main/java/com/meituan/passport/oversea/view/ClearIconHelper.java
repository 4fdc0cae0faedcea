package com.meituan.passport.oversea.view;

/**
 * Whether an input's clear icon shows, and the check state the input last reported.
 */
public final class ClearIconHelper {
    private boolean shown;
    private PassportInputCheckViewItem.CheckState checkState;

    public boolean isShown() {
        return shown;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void updateCheckState(PassportInputCheckViewItem.CheckState state) {
        this.checkState = state;
    }
}
