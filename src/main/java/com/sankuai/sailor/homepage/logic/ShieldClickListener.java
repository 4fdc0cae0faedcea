/*
 * Handles taps on the safety shield by showing a loading dialog, requesting shield info and, on a
 * successful response, opening the safety page with the returned data. The loading dialog is
 * stored on the controller and reused across taps. Both the success and error paths dismiss it.
 */
package com.sankuai.sailor.homepage.logic;

import android.net.Uri;
import android.view.View;

import androidx.camera.core.impl.UriBuilderSteps;

import com.sankuai.sailor.homepage.api.service.CourierManageApi;
import com.sankuai.sailor.infra.base.network.retrofit.BaseResponse2;
import com.sankuai.sailor.infra.base.network.retrofit.RequestManager;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.infra.commons.widget.LoadingDialogs;
import com.sankuai.waimai.foundation.router.FoundationRouter;

/**
 * @desc 点击护盾
 */
public final class ShieldClickListener implements View.OnClickListener {

    public final CourierHomeController presenter;

    public ShieldClickListener(final CourierHomeController target) {
        presenter = target;
    }

    @Override
    public void onClick(final View v) {
        AopHelper.onViewClicked(v);
        if (presenter.loadingDialog == null) {
            // The first tap creates the dialog through showLoading; later taps show the stored one
            // again.
            presenter.loadingDialog = LoadingDialogs.showLoading(presenter.activity);
        } else {
            presenter.loadingDialog.show();
        }
        RequestManager.subscribe(RequestManager.<CourierManageApi>create(CourierManageApi.class).getShieldInfo(), new RequestManager.QuietSubscriber() {
            @Override
            public void onNext(final Object o) {
                @SuppressWarnings("unchecked") final BaseResponse2<String> result = (BaseResponse2<String>) o;
                // The dialog is dismissed before the result is checked, so a nonzero code still
                // clears the loading state.
                if (presenter.loadingDialog != null) {
                    presenter.loadingDialog.dismiss();
                }
                // Only code 0 opens the page; otherwise the tap ends with no visible result.
                if (result != null && result.code == 0) {
                    Uri.Builder builder = new Uri.Builder();
                    UriBuilderSteps.setSchemeAuthorityPath(builder, "sailord", "app.example", "machproalert")
                            .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_safety_main")
                            .appendQueryParameter("data", result.data);
                    FoundationRouter.open(presenter.activity, builder.build().toString());
                }
            }

            @Override
            public void onError(final Throwable e) {
                if (presenter.loadingDialog != null) {
                    presenter.loadingDialog.dismiss();
                }
            }
        }, presenter.activity.getPageId());
    }
}
