/*
 * Forwards a tap on the card's action button to the WaybillOverlayManager, passing the container's
 * first assign record, which may be null.
 */
package com.sankuai.sailor.overlay.component;

import android.view.View;

import com.sankuai.sailor.infra.commons.aop.AopHelper;
import com.sankuai.sailor.overlay.WaybillOverlayManager;
import com.sankuai.sailor.overlay.model.DeliveryAssignResponse;

public final class WaybillClickListener implements View.OnClickListener {
    public final NewWaybillContainer container;

    public WaybillClickListener(NewWaybillContainer container) {
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        AopHelper.onViewClicked(view);
        long now = System.currentTimeMillis();
        NewWaybillContainer.WaybillActionListener actionListener;
        // Clicks within 1500 ms of the last accepted one are dropped and do not reset the timer:
        // clicks at t, t+1000 and t+1600 pass, drop and pass.
        if (now - container.lastClickTime < 1500) {
            return;
        }
        container.lastClickTime = now;
        actionListener = container.actionListener;
        if (actionListener != null) {
            DeliveryAssignResponse.AssignRecord currentData =
                NewWaybillContainer.taskOf(container);
            WaybillOverlayManager manager = (WaybillOverlayManager) actionListener;
            manager.acceptWaybillSimple(currentData);
        }
    }
}
