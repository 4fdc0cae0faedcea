/*
 * Routes three broadcast actions into the courier home screen. "refreshHomePage" resyncs work
 * status. "bidOpenSwitch" sets the cached courier's self-bidding flag and updates the operation
 * area: hideLoading when bidding is on, showContent when it is off. "courier_billboard_accept"
 * fetches new tasks if that is enabled. A null intent or any other action does nothing.
 */
package com.sankuai.sailor.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.homepage.api.model.NewTaskModel;

public final class HomeBroadcastReceiver extends BroadcastReceiver {

    public final CourierMainActivity activity;

    public HomeBroadcastReceiver(CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && "refreshHomePage".equals(intent.getAction())) {
            this.activity.syncWorkStatus();
        } else if (intent != null && "bidOpenSwitch".equals(intent.getAction())) {
            Bundle paramsBundle = intent.getBundleExtra("data");
            // Only the exact string "1" turns bidding on. A missing bundle, a missing key or any
            // other value takes the off branch, and the UI update still runs even when no courier
            // is cached.
            if (paramsBundle != null && "1".equals(paramsBundle.getString("bidOpenSwitch"))) {
                if (CourierManageModel.getInstance().getCourier() != null) {
                    CourierManageModel.getInstance().getCourier().setOpenSelfBidding(true);
                }
                this.activity.getOperationAreaView().hideLoading();
            } else {
                if (CourierManageModel.getInstance().getCourier() != null) {
                    CourierManageModel.getInstance().getCourier().setOpenSelfBidding(false);
                }
                this.activity.getOperationAreaView().showContent();
            }
        } else if (intent != null && "courier_billboard_accept".equals(intent.getAction())) {
            NewTaskModel.getInstance().fetchNewTasksIfEnabled();
        }
    }
}
