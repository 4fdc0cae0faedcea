/*
 * Listens for script events from a pop view's render delegate and tears the pop view down when the
 * event name is close; every other name is ignored.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.mach.container;

import com.sankuai.waimai.machpro.EventListener2;
import com.sankuai.waimai.machpro.base.MachMap;

public final class PopEventListener implements EventListener2 {

    public final PopViewHolder popView;

    public PopEventListener(PopViewHolder helper) {
        this.popView = helper;
    }

    @Override
    public final void onReceiveEvent(String eventName, MachMap machMap) {
        switch (eventName) {
            case "close":
                this.popView.destroy();
                break;
            default:
                break;
        }
    }
}
