/*
 * Re-shows the overlay when f.isOverlayOn() is true and the overlay is not currently showing. Each
 * guard returns early without showing it: the overlay not marked as shown, no logged-in user, a
 * known courier who is not working, or an active session. Any exception is logged and swallowed.
 */
package com.sankuai.sailor.base.utils;

import com.alibaba.fastjson.parser.f;
import com.dianping.codelog.Utils.SailorUtils;
import com.sankuai.sailor.baseadapter.commons.account.LoginManager;
import com.sankuai.sailor.homepage.api.model.CourierManageModel;
import com.sankuai.sailor.infra.base.config.PlatformInfo;
import com.sankuai.sailor.overlay.OverlayManager;

public final class OverlayResumeTask implements Runnable {

    @Override
    public final void run() {
        try {
            if (f.isOverlayOn() && !OverlayManager.getInstance().isOverlayShowing()) {
                OverlayManager.getInstance().getClass();
                if (!OverlayManager.isOverlayShown()) {
                    return;
                }
                LoginManager.getInstance().getClass();
                if (!LoginManager.isLoggedIn()) {
                    return;
                }
                // A null courier does not block the overlay; only a known courier who is not
                // working does.
                if (CourierManageModel.getInstance().getCourier() != null && !CourierManageModel.getInstance().isWorking()) {
                    return;
                }
                if (PlatformInfo.getInstance().isSessionActive()) {
                    return;
                }
                OverlayManager.getInstance().showOverlay();
                SailorUtils.logWarnWithTagCopy("Overlay", "overlay resume show");
            }
        } catch (Exception e) {
            SailorUtils.logWarnWithTag("Overlay", "checkOverlay resume exception");
        }
    }
}
