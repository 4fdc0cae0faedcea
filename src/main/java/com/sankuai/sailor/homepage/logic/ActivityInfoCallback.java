/*
 * Receives the home-page activity-info response and, when it carries usable data, opens a routed
 * alert page with that data on the controller's activity; errors are ignored.
 */
package com.sankuai.sailor.homepage.logic;

import android.net.Uri;

import androidx.camera.core.impl.UriBuilderSteps;

import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.waimai.foundation.router.FoundationRouter;

/**
 * @desc 活动信息
 */
public final class ActivityInfoCallback extends RequestManager.QuietSubscriber {

    public final CourierHomeController presenter;

    public ActivityInfoCallback(final CourierHomeController target) {
        presenter = target;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(final Object o) {
        final BaseResponse2<String> result = (BaseResponse2<String>) o;
        // The data must be non-null, must not be the literal text "null", and the code must be
        // zero; otherwise nothing opens.
        if (result.data != null && !"null".equals(result.data) && result.code == 0) {
            Uri.Builder builder = new Uri.Builder();
            UriBuilderSteps.setSchemeAuthorityPath(builder, "sailord", "app.example", "machproalert")
                    .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_launch_modal")
                    .appendQueryParameter("data", result.data);
            FoundationRouter.open(presenter.activity, builder.build().toString());
        }
    }

    @Override
    public void onError(final Throwable e) {
        // empty
    }
}
