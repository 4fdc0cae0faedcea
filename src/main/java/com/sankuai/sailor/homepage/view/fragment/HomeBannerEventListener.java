/*
 * Maps two script events to the banner state: showHomeBanner emits true and hideHomeBanner emits
 * false on the shared CourierManageModel, while any other event name is ignored and eventDetail is
 * never read.
 */
package com.sankuai.sailor.homepage.view.fragment;

import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.EventListener2;

public final class HomeBannerEventListener implements EventListener2 {
    @Override
    public final void onReceiveEvent(String event, MachMap eventDetail) {
        if (event.equals("showHomeBanner")) {
            CourierManageModel.getInstance().emitStateChange(true);
        } else if (event.equals("hideHomeBanner")) {
            CourierManageModel.getInstance().emitStateChange(false);
        }
    }
}
