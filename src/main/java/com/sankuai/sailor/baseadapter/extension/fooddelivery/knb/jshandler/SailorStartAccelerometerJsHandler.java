/*
 * Starts accelerometer listening for a web page and streams the readings back to it. exec reads
 * bizline and interval, and answers a missing activity or an empty bizline with a fail reply.
 * Otherwise it asks SensorListenerManager to register a listener under that bizline. A code of 0
 * only records success, because readings arrive later through the listener's own callbacks; any
 * other code is sent to the page as a fail result. Each outcome is recorded under
 * SLStartAccelerometer as 1 or 0, and the stop handler later releases the listener by the same
 * bizline.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.knb.jshandler;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.SensorListenerManager;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SailorStartAccelerometerJsHandler extends BaseJsHandler {

    @Override
    public final int jsHandlerType() {
        return 1;
    }

    @Override
    public final void exec() {
        String bizLine = "";
        // Kept only when argsJson is null; if argsJson exists without an interval key, optString
        // yields an empty string, which is passed to the manager unchanged.
        String frequency = "normal";
        Activity activity = jsHost().getActivity();
        HashMap<String, String> map = new HashMap<>();
        if (jsBean().argsJson != null) {
            bizLine = jsBean().argsJson.optString("bizline");
            frequency = jsBean().argsJson.optString("interval");
        }
        map.put("bizline", bizLine);

        // Activity is tested first, so when both the activity and the bizline are missing, the
        // page and the metric get -2 rather than -1.
        if (activity == null || TextUtils.isEmpty(bizLine)) {
            JSONObject executionResult = new JSONObject();
            try {
                executionResult.put("status", "fail");
                if (activity == null) {
                    executionResult.put("errorCode", "-2");
                    executionResult.put("errorMsg", "activity is null");
                    map.put("code", "-2");
                } else if (TextUtils.isEmpty(bizLine)) {
                    executionResult.put("errorCode", "-1");
                    executionResult.put("errorMsg", "bizline is null");
                    map.put("code", "-1");
                }
            } catch (JSONException e) {
                SailorUtils.logWarnThrowable(e.getLocalizedMessage(), e);
            } finally {
                // Because the reply and the 0 metric sit in finally, both still happen if a put
                // throws, carrying whatever fields were already set.
                jsCallback(executionResult);
                FoodDeliveryMonitor.getInstance()
                        .recordValue("SLStartAccelerometer",
                                0f,
                                map);
            }
            return;
        }

        // The anonymous listener is handed to the manager, keyed by bizline, and keeps calling
        // back into this handler after exec returns.
        int code = SensorListenerManager.getInstance(activity)
                .startAccelerometer(bizLine,
                        frequency,
                        new SensorEventListener() {
                            @Override
                            public void onSensorChanged(SensorEvent event) {
                                // Events with fewer than three values are dropped without a reply;
                                // every other event sends one "action" result, so the page
                                // receives a stream of readings rather than a single answer.
                                if (event != null && event.values.length >= 3) {
                                    JSONObject result = new JSONObject();
                                    try {
                                        // values are reported in units of g
                                        result.put("resultX", event.values[0] / 9.81);
                                        result.put("resultY", event.values[1] / 9.81);
                                        result.put("resultZ", event.values[2] / 9.81);
                                        // Example: a raw Z of 9.81 gives resultZ 1.0, and 4.905
                                        // gives 0.5; X and Y scale the same way.
                                        result.put("status", "action");
                                    } catch (Exception e) {
                                        SailorUtils.logWarnThrowable("SailorStartAccelerometerJsHandler", e);
                                    }
                                    // Sent even if a put threw, in which case the result holds
                                    // only the fields added before the failure.
                                    jsCallback(result);
                                    SailorUtils.logWarnWithTagCopy("SailorStartAccelerometerJsHandler",
                                            "Accelerometer sensor value=" + Arrays.toString(event.values));
                                }
                            }

                            @Override
                            public void onAccuracyChanged(Sensor sensor, int accuracy) {

                            }
                        });
        // The metric uses the key "code", the same key the early-failure path uses.
        map.put("code", String.valueOf(code));
        if (code == 0) {
            FoodDeliveryMonitor.getInstance()
                    .recordValue("SLStartAccelerometer",
                            1f,
                            map);
        } else {
            JSONObject executionResult = new JSONObject();
            try {
                executionResult.put("status", "fail");
                executionResult.put("errorCode", String.valueOf(code));
                // Codes other than -3 and -4 still get status and errorCode, but no errorMsg.
                if (code == -3) {
                    executionResult.put("errorMsg",
                            "The previous Accelerometer listener is not logged out");
                } else if (code == -4) {
                    executionResult.put("errorMsg", "Accelerometer sensor is null");
                }
            } catch (JSONException e) {
                SailorUtils.logWarnThrowable(e.getLocalizedMessage(), e);
            } finally {
                jsCallback(executionResult);
                FoodDeliveryMonitor.getInstance()
                        .recordValue("SLStartAccelerometer",
                                0f,
                                map);
            }
        }
    }

    @Override
    public final String getSignature() {
        return "GAknQ0OJfWWoKM7Vrn3QhsW/dBoJqkCucgtEeEJ+cBZaSAZ2AeMsG0wDWYhPYsBCXaq5u/o94wVG141dVkeyOw==";
    }
}
