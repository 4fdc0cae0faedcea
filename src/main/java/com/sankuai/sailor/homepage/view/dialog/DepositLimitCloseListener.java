/*
 * Closes a DepositLimitDialog when the view it is attached to is clicked, after passing the click
 * to AopHelper.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class DepositLimitCloseListener implements
        View.OnClickListener {

    public final DepositLimitDialog dialog;

    public DepositLimitCloseListener(DepositLimitDialog depositLimitDialog) {
        this.dialog = depositLimitDialog;
    }

    @Override
    public void onClick(View view) {
        DepositLimitDialog depositLimitDialog = this.dialog;
        AopHelper.onViewClicked(view);
        // Dismissing is the only action here; unlike DepositPayClickListener, no page is opened.
        depositLimitDialog.dismiss();
    }
}
