/*
 * Base for monitors that report API outcomes to Skyeye under the name from getName. A failure
 * sends the exception's code, message and type, a suffixed event name and getScene. A success
 * sends only the name plus _success.
 */
package com.meituan.passport.oversea.monitor;

import com.sankuai.meituan.skyeye.library.core.SkyeyeCore;
import com.meituan.passport.oversea.exceptions.ApiException;
import com.meituan.passport.oversea.utils.LoginUtils;

import java.util.HashMap;

public abstract class ApiMonitor implements MonitorEvent {
    /**
     * This is overridable, so subclasses can start the parameter map with their own entries, and
     * each report gets a fresh map.
     */
    public HashMap newParams() {
        return new HashMap();
    }

    public final void reportFailure(ApiException apiException) {
        HashMap newParams = newParams();
        // A null exception leaves the map empty but is still passed to isRiskControlDenied.
        if (apiException != null) {
            newParams.put("code", apiException.code);
            newParams.put("message", apiException.getMessage());
            newParams.put("type", apiException.type);
        }
        String scene = getScene();
        StringBuilder sb = new StringBuilder();
        sb.append(getName());
        // Suffix order: "_need_verify" if the code needs verification, else "_risk_deny" when ApiException.isRiskControlDenied
        // holds, else "_failed". For example, "bind_mobile_apply" becomes
        // "bind_mobile_apply_failed".
        sb.append((apiException == null || !LoginUtils.isSpecialLoginCode(apiException.code)) ? ApiException.isRiskControlDenied(apiException) ? "_risk_deny" : "_failed" : "_need_verify");
        SkyeyeCore.reportWithDescribe(getName(), sb.toString(), scene, newParams);
    }

    public final void reportSuccess() {
        SkyeyeCore.reportSimple(getName(), getName() + "_success", null);
    }

    public abstract String getScene();
}
