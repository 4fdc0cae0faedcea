/*
 * Handles a click on one SelectedDialog row. It reports the click to AopHelper, runs the item's
 * own listener when one is set, and then always dismisses the dialog, so the item action runs
 * before the dialog closes.
 */
package com.meituan.msi.api.selectedDialog;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class SelectedDialogItemClickListener implements View.OnClickListener {
    public final SelectedDialog dialog;
    public final SelectedDialogItem item;

    public SelectedDialogItemClickListener(SelectedDialog dialog, SelectedDialogItem item) {
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public final void onClick(android.view.View view) {
        AopHelper.onViewClicked(view);
        if (item.getListener() != null) {
            item.getListener().onClick(view);
        }
        dialog.dismiss();
    }
}
