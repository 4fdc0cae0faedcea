/*
 * Opens the order list through Router and reports the jump.
 */
package com.sankuai.sailor.homepage;

import android.view.View;

import androidx.annotation.NonNull;

import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.waimai.router.Router;

public final class OrderListClickListener implements View.OnClickListener {
    public final CourierMainActivity activity;

    public OrderListClickListener(@NonNull CourierMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AopHelper.onViewClicked(view);
        // The path is appended directly to AppUrls.scheme, so the scheme value must not end in a
        // slash.
        String url = AppUrls.scheme + "/order_list";
        Router.startUri(activity, url);
        com.airbnb.lottie.utils.b.reportGotoOrderListHome();
    }
}
