/*
 * Insets listener that reapplies a dialog's bottom padding through
 * WindowInsetsHelper.applyDialogBottomPadding each time insets reach its decor view.
 */
package com.sankuai.sailor.shell.aop;

import android.app.Dialog;
import android.view.View;
import android.view.WindowInsets;

/**
 * WindowInsets listener for Dialog — applies bottom padding via {@link WindowInsetsHelper#applyDialogBottomPadding}.
 */
public final class DialogInsetsListener implements View.OnApplyWindowInsetsListener {
    public final Dialog dialog;

    public DialogInsetsListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        WindowInsetsHelper.applyDialogBottomPadding(dialog);
        // The insets are returned unchanged, leaving them available to the dialog's child views.
        return insets;
    }
}
