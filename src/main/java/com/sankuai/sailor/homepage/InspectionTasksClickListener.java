/*
 * Opens the inspection tasks page through Router, using the shared machUrl with a bundle name and
 * status bar style.
 */
package com.sankuai.sailor.homepage;

import android.view.View;

import androidx.annotation.NonNull;

import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.waimai.router.Router;

public final class InspectionTasksClickListener implements View.OnClickListener {
    public final CourierMainActivity activity;

    public InspectionTasksClickListener(@NonNull CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        // Query parameters are appended directly, which assumes machUrl has no query string of its
        // own.
        String url = AppUrls.machUrl + "?mach_bundle_name=mach_pro_sailor_d_inspection_tasks&mach_status_bar_style=1";
        Router.startUri(activity, url);
    }
}
