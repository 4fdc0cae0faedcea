/*
 * Turns a click on a view of a CourierCommonDialog into a call on a RestrictDialogDismissListener,
 * passing the dialog and the fixed value 1.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.view.View;

import com.sankuai.sailor.homepage.view.RestrictDialogDismissListener;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class CommonDialogClickListener implements View.OnClickListener {

    public final CourierCommonDialog courierCommonDialog;
    public final RestrictDialogDismissListener listener;

    public CommonDialogClickListener(CourierCommonDialog courierCommonDialog, RestrictDialogDismissListener listener) {
        this.courierCommonDialog = courierCommonDialog;
        this.listener = listener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        // The listener gets the dialog, not the clicked view. The dialog is not dismissed here, so
        // closing it is up to the listener.
        listener.onClick(courierCommonDialog, 1);
    }
}
