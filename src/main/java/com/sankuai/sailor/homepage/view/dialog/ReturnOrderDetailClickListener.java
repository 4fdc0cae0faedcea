/*
 * Opens the return-order detail page for the return-meal task named in a PushExtra. It then closes
 * the OverTimeRemindPushDialog and reports the action through PushStatistics with the flag true.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sankuai.sailor.baseadapter.extension.courier.push.PushExtra;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.homepage.util.PushStatistics;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class ReturnOrderDetailClickListener implements View.OnClickListener {

    public final OverTimeRemindPushDialog dialog;
    public final PushExtra pushExtra;

    public ReturnOrderDetailClickListener(OverTimeRemindPushDialog pushDialog, PushExtra pushExtra) {
        this.dialog = pushDialog;
        this.pushExtra = pushExtra;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        Dialog pushDialog = this.dialog;
        Context context = pushDialog.getContext();
        String machBaseUrl = AppUrls.machUrl;
        PushExtra extra = this.pushExtra;
        // The target is AppUrls.machUrl with the bundle name
        // mach_pro_sailor_d_return_order_detail, followed by returnMealTaskId as a second query
        // parameter. The id is appended as it stands.
        com.sankuai.waimai.router.Router.startUri(context,
                machBaseUrl + "?mach_bundle_name=mach_pro_sailor_d_return_order_detail&returnMealTaskId=" + extra.returnMealTaskId);
        pushDialog.dismiss();
        PushStatistics.trackPushAction(pushDialog, extra, true);
    }
}
