/*
 * When the layout attaches, posts the snackbar's attach handling to Snackbar's handler, but only
 * if the manager still holds its showable as current or next; the lock is released before posting.
 */
package com.sankuai.meituan.android.ui.widget;

public final class ViewAttachListener implements SnackbarLayout.OnAttachListener {
    public final Snackbar snackbar;

    public ViewAttachListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public final void onAttached() {
        Snackbar snackbar = this.snackbar;
        SnackbarManager instance = SnackbarManager.getInstance();
        SnackbarShowable snackbarShowable = snackbar.showable;
        boolean currentOrNext;
        synchronized (instance.lock) {
            currentOrNext = instance.isCurrent(snackbarShowable) || instance.isNext(snackbarShowable);
        }
        if (currentOrNext) {
            Snackbar.handler.post(snackbar::onViewAttached);
        }
    }
}
