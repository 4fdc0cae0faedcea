/*
 * Handles a fetched configuration response. It reports a completion event carrying the response
 * code, then does one of three things: reports a code error, stores the "data" object and reloads,
 * or reports missing data. A null response is reported as a network error log instead. The one
 * target field also serves onCallback as a play callback and run as a PhonePermissionTracker, so
 * the stored object decides which entry point works.
 */
package com.alvotia.internal;

import com.sankuai.sailor.compass.CompassManager;
import com.sankuai.sailor.compass.CompassStorage;
import com.sankuai.sailor.compass.utils.CompassUtils;
import com.tencent.cloud.tuikit.engine.common.TUICommonDefine;
import com.tencent.cloud.tuikit.engine.impl.call.TUICallEngineImpl;
import com.tencent.cloud.tuikit.engine.impl.pipelinebridge.TUIPipelineBridgeDefine;

import org.json.JSONException;
import org.json.JSONObject;

public final class CompassConfigCallback implements JsonAction, TUIPipelineBridgeDefine.APICallRespondCallback {
    public final Object target;

    public CompassConfigCallback(Object obj) {
        this.target = obj;
    }

    @Override
    public final void onCallback(TUICommonDefine.Error error, String str, String str2) {
        TUICallEngineImpl.n((TUICommonDefine.PlayCallback) this.target, error, str, str2);
    }

    /**
     * This method works only when target is a CompassManager; the cast comes first, and getClass()
     * throws NullPointerException if target is null.
     */
    public void onConfigFetched(JSONObject jSONObject, Throwable th) {
        CompassManager compassManager = (CompassManager) this.target;
        compassManager.getClass();
        if (jSONObject != null) {
            // optInt returns 0 when "code" is missing or not numeric, so a response without a code
            // takes the success path.
            int code = jSONObject.optInt("code");
            JSONObject jSON = new JSONObject();
            try {
                // The code is sent as a string; a JSONException from put is swallowed, and the
                // event is then sent with whatever the payload holds.
                jSON.put("code", String.valueOf(code));
            } catch (JSONException e) {
            }
            CompassUtils.reportEvent("\u7f57\u76d8\u914d\u7f6e\u7ba1\u7406\u83b7\u53d6\u6570\u636e\u7f51\u7edc\u8c03\u7528\u5b8c\u6210", "CompassConfigUpdateNetworkCompletion", 1, jSON);
            // Example: the response {"code":5,"message":"x"} reports a completion with code "5",
            // then a data-exception event of type "code" with message "x", and returns without
            // touching the cache.
            if (code != 0) {
                jSON = new JSONObject();
                String message2 = jSONObject.optString("message");
                try {
                    jSON.put("type", "code");
                    jSON.put("message", message2);
                } catch (JSONException e2) {
                }
                CompassUtils.reportEvent("[\u5f02\u5e38]\u7f57\u76d8\u914d\u7f6e\u7ba1\u7406\u83b7\u53d6\u6570\u636ecode\u7801\u5f02\u5e38", "CompassConfigDataException", 1, jSON);
                return;
            }
            JSONObject data = jSONObject.optJSONObject("data");
            if (data != null) {
                CompassUtils.reportEvent("\u7f57\u76d8\u914d\u7f6e\u7ba1\u7406\u5b58\u50a8\u6570\u636e", "CompassConfigUpdateWriteCache", 1, data);
                // The save has to come before loadConfig so that the manager reloads from the
                // entry just written under "key_compass_config".
                CompassStorage.saveConfigJson("key_compass_config", data);
                compassManager.loadConfig();
                return;
            }
            // Code 0 with no "data" object is reported as a data-exception event of type "data",
            // and nothing is stored.
            JSONObject jSON2 = new JSONObject();
            try {
                jSON2.put("type", "data");
            } catch (JSONException e3) {
            }
            CompassUtils.reportEvent("[\u5f02\u5e38]\u7f57\u76d8\u914d\u7f6e\u7ba1\u7406\u83b7\u53d6\u6570\u636edata\u4e3a\u7a7a", "CompassConfigDataException", 1, jSON2);
            return;
        }
        JSONObject jSON3 = new JSONObject();
        try {
            // With no response, the type is the throwable's message, or a fixed default text when
            // no throwable was passed; this path uses reportLog, not reportEvent.
            jSON3.put("type", th != null ? th.getMessage() : "\u9ed8\u8ba4\u7f51\u7edc\u5f02\u5e38");
        } catch (JSONException e4) {
        }
        CompassUtils.reportLog("[\u5f02\u5e38]\u7f57\u76d8\u914d\u7f6e\u7ba1\u7406\u83b7\u53d6\u6570\u636e\u5f02\u5e38", jSON3);
    }

    @Override
    public final void run() {
        ((PhonePermissionTracker) this.target).registerListener();
    }
}
