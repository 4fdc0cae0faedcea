/*
 * Same click path as HomeBottomViewClickListener, but driven by a HomeSlideView. It routes the
 * slide view's activity to a URI built from fixed scheme, authority, path and two query
 * parameters, then builds a click analytics event with the courier id and sends it.
 */
package com.sankuai.sailor.homepage.view;

import android.net.Uri;
import android.view.View;

import androidx.camera.core.impl.UriBuilderSteps;

import com.meituan.android.common.statistics.utils.AppUtil;
import com.sankuai.sailor.baseadapter.commons.judas.JudasManualManager;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.waimai.foundation.router.FoundationRouter;

import java.util.HashMap;

public final class SlideViewClickListener implements View.OnClickListener {
    public final HomeSlideView slideView;

    public SlideViewClickListener(HomeSlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);

        // 构建跳转到 DaltaVo 页面的 URI
        Uri.Builder builder = new Uri.Builder();
        String scheme = AppUrls.scheme;

        UriBuilderSteps.setSchemeAuthorityPath(builder, "sailord", "app.example", "/daltavo")
                .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_bid")
                .appendQueryParameter("mach_status_bar_style", "1");

        Uri uri = builder.build();

        // 执行路由跳转
        FoundationRouter.open(slideView.activity, uri.toString());

        // 上报 Judas 埋点
        HashMap<String, Object> params = new HashMap<>();
        // getInstance and getCourier are each called twice. When getCourier returns null, the id
        // becomes an empty String instead of a Long.
        params.put("courier_id", CourierManageModel.getInstance().getCourier() != null
                ? Long.valueOf(CourierManageModel.getInstance().getCourier().id) : "");

        JudasManualManager.EventBuilder eb = JudasManualManager.createClickEvent(
                "b_sailor_d_welnthw5_mc",
                "c_sailor_d_lzye19mk",
                AppUtil.generatePageInfoKey(slideView.getContext())
        );
        // The same builder gets sendWithParams and then send, in that order, on every click.
        eb.sendWithParams(params);
        eb.send();
    }
}
