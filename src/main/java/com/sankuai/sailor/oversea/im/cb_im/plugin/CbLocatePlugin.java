/*
 * Chat-panel plugin whose tap reports button click code 2 and logs, and whose open routes to a
 * fixed page through FoundationRouter. The open is skipped without network. The route carries a
 * bundle of extras and request code 10. The three constructors chain down to the three-argument
 * one, which only calls the base class. The icon and name come from resource ids.
 */
package com.sankuai.sailor.oversea.im.cb_im.plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.common.utils.NetWorkUtils;
import com.sankuai.sailor.infra.provider.ServiceProvider;
import com.sankuai.sailor.oversea.im.DrawableIds;
import com.sankuai.sailor.oversea.im.StringResourceIds;
import com.sankuai.sailor.oversea.im.constant.ImChannelConfig;
import com.sankuai.sailor.oversea.im.monitor.ImReportInit;
import com.sankuai.waimai.foundation.router.FoundationRouter;
import com.sankuai.xm.base.util.ActivityUtils;
import com.sankuai.xm.imui.common.panel.plugin.Plugin;

public class CbLocatePlugin extends Plugin {
    public CbLocatePlugin(@NonNull Context context) {
        this(context, null);
    }

    public CbLocatePlugin(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CbLocatePlugin(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getPluginIcon() {
        return DrawableIds.im_pop_plugin_locate;
    }

    @Override
    public String getPluginName() {
        return getResources().getString(StringResourceIds.im_ic_plugin_locate_txt);
    }

    @Override
    public final void onClick() {
        super.onClick();
        // Button code 2 marks this plugin in click reports; the photo plugin reports 0.
        ImReportInit.reporter.reportButtonClick(2, getActivity());
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "LocatePlugin onClicked");
    }

    @Override
    public final void onOpen() {
        SailorUtils.logWarnWithTagCopy("SailorImSdk", "LocatePlugin onOpen");
        // With no network the open ends here with no message to the user; only the log line above
        // records it.
        if(!NetWorkUtils.isNetworkConnected(getContext())){
            return;
        }
        FoundationRouter.RouterBuilder builder = FoundationRouter.builder();
        Bundle extras = new Bundle();
        // businessType is read from ImChannelConfig.retryCount at the moment of opening.
        extras.putInt("businessType", ImChannelConfig.retryCount);
        extras.putInt("routerSource", 1);
        extras.putString("type", "map");
        extras.putString("source", "im");
        builder.setExtras(extras);
        // Request code 10 lets a result coming back from the opened page be matched to this
        // request.
        builder.setRequestCode(10);
        // The activity is resolved from the view's context, because the router starts the page
        // from an activity.
        Activity activity = ActivityUtils.getActivity(getContext());
        ServiceProvider.getMonitor();
        builder.open(activity, "sailord://app.example/daltavo?mach_bundle_name=mach_pro_sailor_c_address_select_page");
    }
}
