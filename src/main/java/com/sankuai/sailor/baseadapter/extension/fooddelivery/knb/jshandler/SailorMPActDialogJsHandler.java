/*
 * Closes the exit dialog of the host activity when a web page asks for it, but only if that host
 * is a SailorMPActivity. The result is recorded under "mpHideLoading" in FoodDeliveryMonitor, with
 * 1 for success and 0 for failure.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.knb.jshandler;

import android.app.Activity;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.sailor.baseadapter.extension.courier.mach.container.SailorMPActivity;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;

import java.util.HashMap;

public class SailorMPActDialogJsHandler extends BaseJsHandler {

    @Override
    public final void exec() {
        Activity host = this.jsHost().getActivity();
        SailorUtils.logWarnWithTagCopy("SailorMPActDialogJsHandler", "SLMPActDialog hideLoading");
        // A null activity also fails this test, so a page without a host activity takes the
        // failure branch.
        if (host instanceof SailorMPActivity) {
            ((SailorMPActivity) host).dismissExitDialog();
            SailorUtils.logWarnWithTagCopy("SailorMPActDialogJsHandler", "SLMPActDialog hideLoading success");
            HashMap<String, String> map = new HashMap<>();
            map.put("message", "SLMPActDialog hideLoading success");
            map.put("code", "0");
            map.put("type", "1");
            // Neither branch calls jsCallback, so the page gets no reply; the outcome shows only
            // in the logs and in this metric.
            FoodDeliveryMonitor.getInstance().recordValue("mpHideLoading", 1.0f, map);
        } else {
            SailorUtils.logWarnWithTagCopy("SailorMPActDialogJsHandler", "SLMPActDialog hideLoading activity!=SailorMPActivity");
            HashMap<String, String> map = new HashMap<>();
            map.put("message", "SLTitans hideLoading failed");
            map.put("code", "3");
            FoodDeliveryMonitor.getInstance().recordValue("mpHideLoading", 0.0f, map);
        }
    }

    @Override
    public final String getSignature() {
        return "lOlCBsWenZwM0bpKiWWn5g6hDvNjPD+RCIfFGezbNxpMxI9O2syMSOLMfxPVW4rVEhmYuQFDLpgiwyg5lPpUYg==";
    }
}
