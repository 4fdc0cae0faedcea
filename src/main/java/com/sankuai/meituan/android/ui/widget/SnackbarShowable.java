package com.sankuai.meituan.android.ui.widget;

/**
 * A snackbar as SnackbarManager sees it: the manager's records point at this object, and show and
 * dismiss go to the snackbar on the main thread.
 */
public final class SnackbarShowable implements SnackbarManager.ShowableView {
    public final Snackbar snackbar;

    public SnackbarShowable(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void show() {
        Snackbar.handler.post(snackbar::showView);
    }

    @Override
    public void dismiss() {
        Snackbar.handler.post(snackbar::hideView);
    }
}
