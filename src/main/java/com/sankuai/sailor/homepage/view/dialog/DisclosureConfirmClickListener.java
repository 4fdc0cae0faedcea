/*
 * Wraps a caller's click listener so that confirming a DisclosureDialog first dismisses the dialog
 * and then runs the wrapped listener with the same view.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class DisclosureConfirmClickListener implements
        View.OnClickListener {

    public final DisclosureDialog dialog;
    public final View.OnClickListener listener;

    public DisclosureConfirmClickListener(DisclosureDialog disclosureDialog, View.OnClickListener onClickListener) {
        this.dialog = disclosureDialog;
        this.listener = onClickListener;
    }

    @Override
    public void onClick(View view) {
        DisclosureDialog disclosureDialog = this.dialog;
        View.OnClickListener onClickListener = this.listener;
        AopHelper.onViewClicked(view);
        // Dismiss comes first, so the wrapped listener runs with the dialog already closed.
        disclosureDialog.dismiss();
        onClickListener.onClick(view);
    }
}
