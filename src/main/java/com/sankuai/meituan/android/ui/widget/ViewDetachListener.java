/*
 * When the layout detaches, removes its layout-change listener first and then runs the snackbar's
 * detach handling.
 */
package com.sankuai.meituan.android.ui.widget;

public final class ViewDetachListener implements SnackbarLayout.OnDetachListener {
    public final Snackbar snackbar;

    public ViewDetachListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    public final void onDetached() {
        Snackbar snackbar = this.snackbar;
        snackbar.layout.setOnLayoutChangeListener(null);
        snackbar.onViewDetached();
    }
}
