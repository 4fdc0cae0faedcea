/*
 * Passes the tap to the activity's openSignup, after the click hook runs.
 */
package com.sankuai.sailor.homepage;

import android.view.View;

import androidx.annotation.NonNull;

import com.sankuai.sailor.infra.commons.aop.AopHelper;

public final class MainClickListener implements View.OnClickListener {
    public final CourierMainActivity activity;

    public MainClickListener(@NonNull CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        activity.openSignup();
    }
}
