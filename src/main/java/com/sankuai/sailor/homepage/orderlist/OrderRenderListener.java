/*
 * Runs on each completed render of the order-list page. It sends a delivery image cached during
 * recreation as a "deliveryImage" event, then clears the cache. The cache is kept when the
 * fragment or delegate is missing, so a later render can still send it. The first completion also
 * subscribes a PositionTipCallback to the inaccurate-position tip state.
 */
package com.sankuai.sailor.homepage.orderlist;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.extension.courier.matrix.manager.InaccuratePositionManager;
import com.sankuai.waimai.machpro.RenderListener;

public final class OrderRenderListener extends RenderListener {

    public final CourierOrderListActivity activity;

    /**
     * Set before subscribing, so later renders never add a second subscription.
     */
    private boolean tipSubscribed;

    public OrderRenderListener(CourierOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRenderCompleted() {
        super.onRenderCompleted();
        if (activity.deliveryImageCache != null) {
            if (activity.mpFragment != null && activity.mpFragment.getRenderDelegate() != null) {
                activity.mpFragment.getRenderDelegate().sendEvent("deliveryImage", activity.deliveryImageCache );
                SailorUtils.logWarn("native: send event: deliveryImage cache " );
                activity.deliveryImageCache = null;
            }
        }
        // The first completed render adds the tip-state subscription to the activity.
        if (!tipSubscribed) {
            tipSubscribed = true;
            activity.addSubscription(InaccuratePositionManager.getInstance().observeTipState().subscribe(new PositionTipCallback(this)));
        }
    }
}
