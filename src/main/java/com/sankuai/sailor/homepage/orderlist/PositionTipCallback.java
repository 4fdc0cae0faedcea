package com.sankuai.sailor.homepage.orderlist;

import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.waimai.machpro.base.MachMap;

import rx.functions.Action1;

/**
 * Forwards inaccurate-position tip state to the DaltaVo page as "showInaccuratePositionTip".
 * Updates are dropped while the fragment or its delegate is absent.
 */
public final class PositionTipCallback implements Action1<Boolean> {

    public final OrderRenderListener renderListener;

    public PositionTipCallback(OrderRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    @Override
    public final void call(Boolean show) {
        if (renderListener.activity.mpFragment != null && renderListener.activity.mpFragment.getRenderDelegate() != null) {
            MachMap param = new MachMap();
            param.put("show", show);
            renderListener.activity.mpFragment.getRenderDelegate().sendEvent("showInaccuratePositionTip", param);
            SailorUtils.logWarn("native: send event: " + "showInaccuratePositionTip " + show);
        }
    }
}
