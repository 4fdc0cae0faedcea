/*
 * Turns the ResultCallback outcome of a region switch into a reply to a JS callback, then logs the
 * outcome along with the region. Success sends {success: true}. Failure sends {success: false,
 * error: {code, message}}, the same shape checkSwitchAuth builds for its own early failures.
 */
package com.meituan.passport.mach.module;

import com.meituan.android.mrn.util.MrnUtils;
import com.meituan.passport.api.ResultCallback;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.bridge.MPJSCallBack;

class CheckSwitchAuthCallback implements ResultCallback {

    private final MPJSCallBack callback;
    private final String switchRegion;

    CheckSwitchAuthCallback(String switchRegion, MPJSCallBack callback) {
        this.callback = callback;
        this.switchRegion = switchRegion;
    }

    @Override
    public void onSuccess() {
        MachMap result = new MachMap();
        result.put("success", true);
        // With a null callback the event is still logged; only the reply is skipped.
        if (callback != null) {
            callback.invoke(result);
        }
        MrnUtils.logPassportEvent("SOAAccount.checkSwitchAuth",
                "switchRegion: " + switchRegion,
                "success");
    }

    @Override
    public void onFailed(int code, String msg) {
        MachMap errorMap = new MachMap();
        errorMap.put("code", code);
        errorMap.put("message", msg);

        MachMap result = new MachMap();
        result.put("error", errorMap);
        result.put("success", false);

        if (callback != null) {
            callback.invoke(result);
        }
        MrnUtils.logPassportEvent("SOAAccount.checkSwitchAuth",
                "switchRegion: " + switchRegion + ", code: " + code,
                "failed: " + msg);
    }
}
