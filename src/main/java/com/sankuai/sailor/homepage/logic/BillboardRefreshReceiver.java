/*
 * Local broadcast receiver that reloads billboard data through the controller's view model when a
 * refresh broadcast arrives.
 */
package com.sankuai.sailor.homepage.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @desc 作业榜单
 */
public final class BillboardRefreshReceiver extends BroadcastReceiver {

    public final CourierHomeController presenter;

    public BillboardRefreshReceiver(final CourierHomeController target) {
        presenter = target;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Skips the fetch if the controller has no activity or view model yet, since the page id
        // comes from the activity.
        if (presenter.activity != null && presenter.viewModel != null) {
            presenter.viewModel.fetchBillboardTask(presenter.activity.getPageId());
        }
    }
}
