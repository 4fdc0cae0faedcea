/*
 * A Mach page container for choosing a region. openRegionSelect opens it through the router with a
 * fixed bundle name and status bar style, and the system back key does nothing on this screen.
 */
package com.sankuai.sailor.baseadapter.extension.courier.account;

import com.dianping.base.push.pushservice.PushLogger;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.baseconfig.AppUrls;
import com.sankuai.waimai.router.Router;

public class RegionSelectActivity extends SailorMPActivity {
    public static void openRegionSelect() {
        Router.startUri(PushLogger.getContext(), AppUrls.scheme + "/region_select?mach_bundle_name=mach_pro_sailor_d_ChooseRegion&mach_status_bar_style=1");
    }

    /**
     * Empty override: super.onBackPressed is never called, so the back key does not close this
     * activity.
     */
    @Override
    public final void onBackPressed() {
    }
}
