/*
 * An immutable pair of a row label and an optional click action for SelectedDialog. A null
 * listener makes the row only close the dialog.
 */
package com.meituan.msi.api.selectedDialog;

import android.view.View;

public final class SelectedDialogItem {
    public final View.OnClickListener listener;
    public final String text;

    public SelectedDialogItem(View.OnClickListener listener, String text) {
        this.text = text;
        this.listener = listener;
    }

    public final String getText() {
        return this.text;
    }

    public final View.OnClickListener getListener() {
        return this.listener;
    }
}
