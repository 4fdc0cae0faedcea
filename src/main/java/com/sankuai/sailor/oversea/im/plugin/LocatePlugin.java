/*
 * An IM input-panel plugin that opens a map selection page. A tap first runs the base Plugin click
 * handling, then reports a button click with index 2 and logs the tap. onOpen logs and, only when
 * the network is connected, routes through FoundationRouter with a bundle marking the request as
 * type "map" from source "im", using request code 10. The plugin's name and icon come from
 * resource ids.
 */
package com.sankuai.sailor.oversea.im.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.sankuai.common.utils.NetWorkUtils;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.monitor.ImReportInit;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;

public class LocatePlugin extends Plugin {
    /**
     * Each constructor funnels to the three-argument one, filling in a null attribute set and
     * default style 0 when they are not given.
     */
    public LocatePlugin(Context context) {
        this(context, null);
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.Plugin
    public String getPluginName() {
        return getResources().getString(StringResourceIds.im_ic_plugin_locate_txt);
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.Plugin
    public int getPluginIcon() {
        return DrawableIds.im_pop_plugin_locate;
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.Plugin
    public void onClick() {
        super.onClick();
        // Index 2 identifies this plugin within the button-click event that ImJudasReporter shares
        // across buttons.
        ImReportInit.reporter.reportButtonClick(2, getActivity());
        String logTag = ImChannelConfig.callLogTag;
        com.dianping.codelog.Utils.SailorUtils.log("SailorImSdk", "LocatePlugin onClicked");
    }

    @Override // com.sankuai.xm.imui.common.panel.plugin.Plugin
    public final void onOpen() {
        String logTag = ImChannelConfig.callLogTag;
        com.dianping.codelog.Utils.SailorUtils.log("SailorImSdk", "LocatePlugin onOpen");
        // With no connection, the method returns right after logging, so no page is opened.
        if (!NetWorkUtils.isNetworkConnected(getContext())) {
            return;
        }
        FoundationRouter.RouterBuilder builder = FoundationRouter.builder();
        Bundle bundle = new Bundle();
        bundle.putInt("businessType", ImChannelConfig.retryCount);
        bundle.putInt("routerSource", 1);
        bundle.putString("type", "map");
        bundle.putString("source", "im");
        builder.setExtras(bundle);
        builder.setRequestCode(10);
        // The activity is resolved from the view's context because the router's open call takes an
        // Activity rather than a plain Context.
        Activity activity = ActivityUtils.getActivity(getContext());
        ServiceProvider.getInstance();
        builder.open(activity, "sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_c_address_select_page");
    }

    public LocatePlugin(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public LocatePlugin(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
