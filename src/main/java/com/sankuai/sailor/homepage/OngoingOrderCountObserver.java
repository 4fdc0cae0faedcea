/*
 * Switches the home screen between delivery mode and idle mode from the count of unfinished
 * orders. A positive count shows the operation area's loading state and stops the order-finding
 * animation. It also sets the ongoing-order label, starts the daemon unless foreground
 * notification is degraded, and fetches courier tasks for this page. Zero, a negative count or
 * null instead stops waybill refreshing and restores the idle UI according to whether the courier
 * is online. That path then closes IM sessions and tells the waybill manager no task is
 * unfinished.
 */
package com.sankuai.sailor.homepage;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bumptech.glide.load.model.p;
import com.bumptech.glide.AppHelpers;
import com.sankuai.sailor.base.manager.WaybillConfirmManager;
import com.sankuai.sailor.homepage.api.model.CourierViewModel;
import com.sankuai.sailor.baseadapter.extension.courier.locate.courier.daemon.ForegroundNotifier;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.MatrixWaybillManager;
import com.sankuai.sailor.im.CourierImManager;
import com.rallavik.android.i18n.client.TemplateParams;

public final class OngoingOrderCountObserver implements Observer<Integer> {

    public final CourierMainActivity activity;

    public OngoingOrderCountObserver(CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(@Nullable Integer unFinishedOrderCount) {
        if (unFinishedOrderCount != null && unFinishedOrderCount > 0) {
            this.activity.getOperationAreaView().showLoading();
            this.activity.mapView.stopFindingOrderAnim();
            TemplateParams params = TemplateParams.of(unFinishedOrderCount, "count");
            params.putPluralCount(unFinishedOrderCount);
            // The count goes in both as the "count" template parameter and as the plural count. An
            // empty translation leaves the existing label untouched.
            String orderNumberText = this.activity.i18nClient.translate("home_ongoing_order", params);
            if (!TextUtils.isEmpty(orderNumberText)) {
                this.activity.getOperationAreaView().setDeliveryOrderText(orderNumberText);
            }
            if (!ForegroundNotifier.isDegraded()) {
                AppHelpers.startDaemon(this.activity.getApplicationContext());
            }
            CourierViewModel.fetchCourierTasks(this.activity.getPageId());
        } else {
            p.reportLocationOnce();
            WaybillConfirmManager.getInstance().stopRefresh();
            // An online courier gets the refreshed area and the searching animation. An offline
            // one gets a reset area, no animation, and the daemon stopped unless foreground
            // notification is degraded.
            if (this.activity.viewModel.isCourierOnline()) {
                this.activity.getOperationAreaView().refresh();
                this.activity.mapView.startFindingOrderAnim();
            } else {
                this.activity.getOperationAreaView().reset();
                this.activity.mapView.stopFindingOrderAnim();
                if (!ForegroundNotifier.isDegraded()) {
                    AppHelpers.stopDaemon(this.activity.getApplicationContext());
                }
            }
            CourierImManager.getInstance().closeSessions();
            MatrixWaybillManager.notifyNoUnfinishedTask();
        }
        // Null is skipped because the map takes an int. Zero and negative counts still reach it.
        if (unFinishedOrderCount != null) {
            this.activity.mapView.setUnFinishTaskCount(unFinishedOrderCount);
        }
    }
}
