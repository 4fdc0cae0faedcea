/*
 * Answers a web page's request for the app's global look and branding settings. Five values are
 * read from the PassportSdkManager singleton and sent back as one JSON object through jsCallback.
 */
package com.meituan.passport.oversea.jsbridges;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.oversea.plugin.PassportSdkManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppGlobalConfigJSHandler extends BaseJsHandler {

    @Override
    public final String getSignature() {
        return "bsuNt18mJ2QL5NV2MyYNPPqaMMgkrK47HrFUpJ3m++J8Zv75GbdK+d9NVdhmmvpzYkQPibFO+J8vzJ1SYOZfNA==";
    }

    @Override
    public final void exec() {
        JSONObject jsonObject = new JSONObject();
        // Every value comes from the same singleton, so the page sees the SDK's settings as they
        // are at call time.
        try {
            jsonObject.put("themeColor", PassportSdkManager.getInstance().getButtonColor());
            jsonObject.put("themeTextColor", PassportSdkManager.getInstance().getTextColor());
            jsonObject.put("productionName", PassportSdkManager.getInstance().getBrandName());
            jsonObject.put("selectAgreeIconUrl", PassportSdkManager.getInstance().getSupportUrl());
            jsonObject.put("selectDeleteReasonIconUrl", PassportSdkManager.getInstance().getPrivacyUrl());
        } catch (JSONException e) {
            // ignore
        }
        // This is reached even after a JSONException, so the page receives whatever keys were put
        // before the failure.
        jsCallback(jsonObject);
    }
}
