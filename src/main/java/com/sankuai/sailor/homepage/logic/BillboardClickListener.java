/*
 * Handles taps on the billboard entry by first logging a click event with the task stage and
 * courier id, then branching on online state. An online courier has the new tag hidden and is
 * routed to the billboard list page, with the task flag and any positive visible count as query
 * parameters. An offline courier gets a go-online dialog that is built once and kept on the
 * controller. Its confirm button logs the choice and starts the online flow through the
 * controller. A view event is logged each time the dialog is newly shown.
 */
package com.sankuai.sailor.homepage.logic;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import androidx.camera.core.impl.UriBuilderSteps;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.sailor.baseadapter.commons.judas.JudasManualManager;
import com.sankuai.sailor.homepage.api.bean.BillboardInfo;
import com.sankuai.sailor.homepage.api.bean.CourierInfo;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.view.dialog.CourierAlertDialog;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.waimai.foundation.router.FoundationRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 作业榜单
 */
public final class BillboardClickListener implements View.OnClickListener {

    public final CourierHomeController presenter;

    public BillboardClickListener(final CourierHomeController target) {
        presenter = target;
    }

    @Override
    public void onClick(final View v) {
        AopHelper.onViewClicked(v);
        Map<String, Object> pvParams = new HashMap<>();
        // Stage 1 means unfinished tasks exist and 2 means none; the same check later sets
        // hasWaybill to "1" or "0".
        pvParams.put("button_stage", presenter.viewModel.hasUnFinishedTasks() ? 1 : 2);
        final CourierInfo courierInfo = CourierManageModel.getInstance().getCourier();
        // When no courier is loaded, the id is sent as an empty string, so the map never holds a
        // null id.
        pvParams.put("courier_id", courierInfo != null ? CourierManageModel.getInstance().getCourier().id : "");
        JudasManualManager.EventBuilder openPageEvent = JudasManualManager.createClickEvent(
                "b_sailor_d_h1wvc0wd_mc", "c_sailor_d_lzye19mk",
                AppUtil.generatePageInfoKey(this));
        openPageEvent.sendWithParams(pvParams);
        openPageEvent.send();
        if (presenter.viewModel.isCourierOnline()) {
            // Opening the list clears the new tag on the billboard entry.
            presenter.newTagText.setVisibility(View.GONE);
            Uri.Builder builder = new Uri.Builder();
            UriBuilderSteps.setSchemeAuthorityPath(builder, "sailord", "app.example", "/daltavo")
                    .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_waybill_billboardList")
                    .appendQueryParameter("mach_status_bar_style", "" + 1)
                    .appendQueryParameter("hasWaybill", presenter.viewModel.hasUnFinishedTasks() ? "1" : "0");
            BillboardInfo billboardInfo = (BillboardInfo) presenter.viewModel.getBillboardTask().getValue();
            // Only a positive count is passed; for example, 3 adds totalVisibleCount=3, while zero
            // or missing data leaves the parameter out.
            if (billboardInfo != null && billboardInfo.totalVisibleCount > 0) {
                builder.appendQueryParameter("totalVisibleCount", String.valueOf(billboardInfo.totalVisibleCount));
            }
            FoundationRouter.open(presenter.activity, builder.build().toString());
        } else {
            // The dialog is created on the first offline tap and stored on the controller, so
            // later taps and release() work on the same instance.
            if (presenter.goOnlineDialog == null) {
                presenter.goOnlineDialog = new CourierAlertDialog(presenter.activity,
                        presenter.i18n.translate("order_billboard_go_online"),
                        presenter.i18n.translate("order_billboard_go_online_description"), true);
                presenter.goOnlineDialog.setCancelButton(presenter.i18n.translate("order_billboard_go_online_no"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // Declining logs button_name 2 and only closes the dialog.
                                CourierHomeController.reportGoOnlineClick(presenter, false);
                                presenter.goOnlineDialog.dismiss();
                            }
                        });
                presenter.goOnlineDialog.setConfirmButton(presenter.i18n.translate("order_billboard_go_online_yes"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                CourierHomeController.reportGoOnlineClick(presenter, true);
                                presenter.goOnlineDialog.dismiss();
                                // Accepting logs button_name 1 and closes the dialog, then hands
                                // off to the controller to ask for location permission and
                                // refresh.
                                presenter.handleOnlineStatus();
                            }
                        });
            }
            // A tap while the dialog is already up neither shows it again nor logs another view
            // event.
            if (!presenter.goOnlineDialog.isShowing()) {
                presenter.goOnlineDialog.show();
                Map<String, Object> pvParams1 = new HashMap<>();
                // The same empty-string rule for the courier id applies to the view event.
                pvParams1.put("courier_id", CourierManageModel.getInstance().getCourier() != null
                        ? CourierManageModel.getInstance().getCourier().id : "");
                JudasManualManager.EventBuilder pageView = JudasManualManager.createModelViewEvent(
                        "b_sailor_d_839x1dzy_mv", "c_sailor_d_lzye19mk",
                        AppUtil.generatePageInfoKey(this));
                pageView.sendWithParams(pvParams1);
                pageView.send();
            }
        }
    }
}
