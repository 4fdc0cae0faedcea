package com.meituan.android.common.locate.util;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.common.locate.fingerprint.PerceptionFingerPrintUtils;

import org.json.JSONObject;

/**
 * The web bridge's location.getLocationFingerprint: answers the page with the location fingerprint (Wi-Fi
 * access points, cells, sensors, the last points got) as JSON text under "fingerprint" ("{}" when no
 * fingerprint can be built).
 */
public class LocationFingerprintJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        try {
            JSONObject result = new JSONObject();
            result.put("fingerprint", PerceptionFingerPrintUtils.generateFingerprint());
            jsCallback(result);
        } catch (Exception e) {
            jsCallbackErrorMsg(e.getMessage());
        }
    }
}
