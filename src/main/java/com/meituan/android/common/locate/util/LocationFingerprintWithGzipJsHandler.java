package com.meituan.android.common.locate.util;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.common.locate.fingerprint.PerceptionFingerPrintUtils;

import org.json.JSONObject;

/**
 * The web bridge's location.getLocationFingerprintWithGzip: answers the page with a fresh location
 * fingerprint, gzipped and Base64-encoded, under "fingerprint".
 */
public class LocationFingerprintWithGzipJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        try {
            JSONObject result = new JSONObject();
            result.put("fingerprint", PerceptionFingerPrintUtils.generateGzipFingerprint(null));
            jsCallback(result);
        } catch (Exception e) {
            jsCallbackErrorMsg(e.getMessage());
        }
    }
}
