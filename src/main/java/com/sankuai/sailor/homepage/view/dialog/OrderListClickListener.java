/*
 * Opens the order list for the delivery task named in a PushExtra. It then closes the
 * OverTimeRemindPushDialog and reports through PushStatistics with the flag true, as
 * ReturnOrderDetailClickListener does; the plain confirm button passes false.
 */
package com.sankuai.sailor.homepage.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.sankuai.sailor.baseadapter.extension.courier.push.PushExtra;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.homepage.util.PushStatistics;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class OrderListClickListener implements View.OnClickListener {

    public final OverTimeRemindPushDialog dialog;
    public final PushExtra pushExtra;

    public OrderListClickListener(OverTimeRemindPushDialog pushDialog, PushExtra pushExtra) {
        this.dialog = pushDialog;
        this.pushExtra = pushExtra;
    }

    @Override
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        Dialog pushDialog = this.dialog;
        Context context = pushDialog.getContext();
        String baseUrl = AppUrls.scheme;
        PushExtra extra = this.pushExtra;
        // Uses baseUrl with a path, unlike the return-order button, which uses machUrl with a
        // bundle query. deliveryTaskId is appended as-is.
        com.sankuai.waimai.router.Router.startUri(context, baseUrl + "/order_list?deliveryTaskId=" + extra.deliveryTaskId);
        // Tracking runs after dismiss. It uses this listener's own pushExtra rather than the
        // dialog's extra field, which the confirm button reads.
        pushDialog.dismiss();
        PushStatistics.trackPushAction(pushDialog, extra, true);
    }
}
