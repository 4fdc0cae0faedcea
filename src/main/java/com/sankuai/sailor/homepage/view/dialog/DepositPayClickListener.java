/*
 * On click, opens the deposit payment page through the router and then closes the
 * DepositLimitDialog that owns the button.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.view.View;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class DepositPayClickListener implements View.OnClickListener {

    public final DepositLimitDialog dialog;

    public DepositPayClickListener(DepositLimitDialog depositLimitDialog) {
        this.dialog = depositLimitDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        // The target is AppUrls.machUrl with mach_pro_sailor_d_deposit_pay as the only query
        // parameter. It is started with the context from PushLogger, not the dialog's.
        com.sankuai.waimai.router.Router.startUri(PushLogger.getContext(),
                AppUrls.machUrl + "?mach_bundle_name=mach_pro_sailor_d_deposit_pay");
        dialog.dismiss();
    }
}
