/*
 * On a click, routes the host activity to a page URI built from fixed parts, then sends a click
 * analytics event that carries the current courier id. The state it reads comes from the
 * HomeBottomView it holds and from the CourierManageModel singleton.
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

/**
 * Opens the DaltaVo page for bundle mach_pro_sailor_d_bid and reports a click event;
 * SlideViewClickListener does the same from HomeSlideView.
 */
public final class HomeBottomViewClickListener implements View.OnClickListener {
    public final HomeBottomView homeBottomView;

    public HomeBottomViewClickListener(HomeBottomView homeBottomView) {
        this.homeBottomView = homeBottomView;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);

        // 构建跳转到 DaltaVo 页面的 URI
        Uri.Builder builder = new Uri.Builder();
        String scheme = AppUrls.scheme;
        // The helper takes the scheme, authority and path and returns the builder. The bundle-name
        // and status-bar-style query parameters are then appended to that builder.
        UriBuilderSteps.setSchemeAuthorityPath(builder, "sailord", "app.example", "/daltavo")
                .appendQueryParameter("mach_bundle_name", "mach_pro_sailor_d_bid")
                .appendQueryParameter("mach_status_bar_style", "1");
        
        Uri uri = builder.build();
        
        // 执行路由跳转
        FoundationRouter.open(homeBottomView.hostActivity, uri.toString());

        // 上报 Judas 埋点
        HashMap<String, Object> params = new HashMap<>();
        // When a courier exists, the id is boxed as a Long. With no courier the parameter is an
        // empty String, so the value type in the map varies.
        params.put("courier_id", CourierManageModel.getInstance().getCourier() != null
                ? Long.valueOf(CourierManageModel.getInstance().getCourier().id) : "");

        JudasManualManager.EventBuilder eb = JudasManualManager.createClickEvent(
                "b_sailor_d_welnthw5_mc",
                "c_sailor_d_lzye19mk",
                AppUtil.generatePageInfoKey(homeBottomView.getContext())
        );
        // sendWithParams attaches the map, and send is then called on the same builder; both run
        // on every click.
        eb.sendWithParams(params);
        eb.send();
    }
}
