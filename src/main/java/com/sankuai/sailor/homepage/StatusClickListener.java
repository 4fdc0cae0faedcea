/*
 * Shows the loading view and asks CourierManageModel to fetch the courier info again.
 */
package com.sankuai.sailor.homepage;

import android.view.View;

import androidx.annotation.NonNull;

import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class StatusClickListener implements View.OnClickListener {
    public final CourierMainActivity activity;

    public StatusClickListener(@NonNull CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        // Loading is shown before the fetch starts, so it is visible for the whole request.
        activity.loadingView.showLoading();
        CourierManageModel.getInstance().fetchCourierInfo();
    }
}
