/*
 * Stops the accelerometer listener that a page registered through the start handler, matching it
 * by bizline. exec gathers the bizline and the activity and bails out with -2 or -1 when either is
 * missing. Otherwise SensorListenerManager removes the listener and returns a code. Every path
 * ends in the finally block, which sends exactly one reply to the page and records
 * SLStopAccelerometer, with 1 only when the code is 0.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.knb.jshandler;

import android.app.Activity;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.SensorListenerManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SailorStopAccelerometerJsHandler extends BaseJsHandler {

    @Override
    public final int jsHandlerType() {
        return 1;
    }

    @Override
    public final void exec() {
        JSONObject executionResult = new JSONObject();
        // stays 0 (reported as success) if stopping throws before returning a code
        int code = 0;
        Activity activity = null;
        String bizLine = "";
        HashMap<String, String> map = new HashMap<>();
        try {
            // Without argsJson these fail fields are set, but bizline stays empty, so the checks
            // below overwrite them with either the activity error or the bizline error.
            if (jsBean().argsJson != null) {
                bizLine = jsBean().argsJson.optString("bizline");
            } else {
                executionResult.put("status", "fail");
                executionResult.put("errorMsg", "argsJson is null");
                executionResult.put("errorCode", "-1");
            }
            map.put("bizline", bizLine);
            activity = jsHost().getActivity();
            if (activity == null) {
                executionResult.put("errorMsg", "activity is null");
                executionResult.put("status", "fail");
                executionResult.put("errorCode", "-2");
                map.put("errorMsg", "activity is null");
                map.put("errorCode", "-2");
                code = -2;
                // Returning inside try still runs the finally block, so the page gets this fail
                // result and the metric is recorded.
                return;
            } else if (TextUtils.isEmpty(bizLine)) {
                executionResult.put("errorMsg", "bizline is null");
                executionResult.put("status", "fail");
                executionResult.put("errorCode", "-1");
                map.put("errorMsg", "bizline is null");
                map.put("errorCode", "-1");
                code = -1;
                return;
            }
            code = SensorListenerManager.getInstance(activity)
                    .stopAccelerometer(bizLine);
            executionResult.put("errorCode", String.valueOf(code));
            // Unlike the start handler, the metric map here uses the key "errorCode", and on early
            // failures also "errorMsg".
            map.put("errorCode", String.valueOf(code));
            if (code == 0) {
                executionResult.put("errorMsg", "");
                executionResult.put("status", "success");
            } else if (code == -3) {
                // Example: a page stopping bizline "a" while "b" holds the listener gets "js
                // bizline:a register bizline:b", which names both so the mismatch can be traced.
                executionResult.put("errorMsg",
                        "js bizline:" + bizLine + " register bizline:" + SensorListenerManager.getInstance(
                                activity)
                                .getAccelerometerTag());
                executionResult.put("status", "fail");
            } else if (code == -4) {
                // The message tells the page that no start call registered a listener before this
                // stop.
                executionResult.put("errorMsg", "Uncalled start bridge");
                executionResult.put("status", "fail");
            }
        } catch (JSONException e) {
            SailorUtils.logWarnThrowable(e.getLocalizedMessage(), e);
        } finally {
            jsCallback(executionResult);
            FoodDeliveryMonitor.getInstance()
                    .recordValue("SLStopAccelerometer",
                            code == 0 ? 1f : 0f,
                            map);
        }
    }

    @Override
    public final String getSignature() {
        return "R+eDaxfhizCwCHXitbPu2akI8LuusMQTzkGcvRgI5EqCMZop9FvJ/Xv+9ysTnmelThMxiu5KpzlAy1kPHZog5w==";
    }
}
