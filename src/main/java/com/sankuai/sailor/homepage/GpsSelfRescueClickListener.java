/*
 * Builds a router URL for the GPS self-rescue page and opens it through FoundationRouter.
 */
package com.sankuai.sailor.homepage;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.waimai.foundation.router.FoundationRouter;

public final class GpsSelfRescueClickListener implements View.OnClickListener {
    public final CourierMainActivity activity;

    public GpsSelfRescueClickListener(@NonNull CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        Uri.Builder builder = new Uri.Builder();
        // Uri.Builder joins the scheme, authority and path segment and encodes the query value.
        // The mach_bundle_name parameter tells the machproalert page which bundle to load.
        builder.scheme("sailord")
                .authority("app.example")
                .appendPath("machproalert")
                .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_gps_self_rescue");
        String url = builder.build().toString();
        FoundationRouter.open(activity, url);
    }
}
