/*
 * Exposes loading and toast tips to Mach Pro script code through the hosting PassportMPActivity.
 * Every call first checks that the Mach context has a Context of that type, and otherwise only
 * writes a "null context" log entry. This also happens when a Context exists but is of another
 * type.
 */
package com.meituan.passport.mach.module;

import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.mach.PassportMPActivity;
import com.sankuai.waimai.machpro.base.JSMethod;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.instance.MPContext;
import com.sankuai.waimai.machpro.module.MPModule;

public class SOAToastModule extends MPModule {

    public SOAToastModule(MPContext machContext) {
        super(machContext);
    }

    private boolean checkContextNull() {
        return getMachContext() == null || getMachContext().getContext() == null;
    }

    @JSMethod(methodName = "removeLoading")
    public void removeLoading() {
        if (checkContextNull() || !(getMachContext().getContext() instanceof PassportMPActivity)) {
            MrnUtils.logPassportEvent("SOAToast.removeLoading", "", "null context");
            return;
        }
        ((PassportMPActivity) getMachContext().getContext()).dismissTip();
    }

    @JSMethod(methodName = "showLoading")
    public void showLoading(String msg) {
        if (checkContextNull() || !(getMachContext().getContext() instanceof PassportMPActivity)) {
            MrnUtils.logPassportEvent("SOAToast.showLoading", msg, "null context");
            return;
        }
        ((PassportMPActivity) getMachContext().getContext()).showCommonTip(msg);
    }

    @JSMethod(methodName = "showToast")
    public void showToast(MachMap map) {
        // The toast counts as a success unless the map holds a "success" key. When present, that
        // value must be a Boolean, because it is cast directly.
        boolean isSuccess = true;
        if (map.containsKey("success")) {
            isSuccess = (boolean) map.get("success");
        }
        // The message and success values are read before the context check, so the log entry can
        // carry the message even when nothing is shown.
        String message = (String) map.get("message");
        if (checkContextNull() || !(getMachContext().getContext() instanceof PassportMPActivity)) {
            MrnUtils.logPassportEvent("SOAToast.showToast", message, "null context");
            return;
        }
        ((PassportMPActivity) getMachContext().getContext()).showResultTip(message, isSuccess);
    }
}
