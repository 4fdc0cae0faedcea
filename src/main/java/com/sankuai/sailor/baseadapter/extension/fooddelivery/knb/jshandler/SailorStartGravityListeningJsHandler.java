/*
 * Registers a gravity-sensor listener on behalf of a web page, then forwards each reading to it as
 * an "action" result. After pulling bizline and interval from the arguments, exec fails early with
 * -2 for a null activity or -1 for an empty bizline. Otherwise
 * SensorListenerManager.startGravityListening registers the listener under that bizline and
 * returns a code. Success sends nothing right away and only records 1 under SLStartGravity; any
 * nonzero code sends a fail reply and records 0. SailorStopGravityListeningJsHandler is the
 * matching call that removes the listener by the same bizline.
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

public class SailorStartGravityListeningJsHandler extends BaseJsHandler {

    @Override
    public final int jsHandlerType() {
        return 1;
    }

    @Override
    public final void exec() {
        String bizLine = "";
        // Only used when argsJson is null; otherwise optString replaces it, with an empty string
        // if interval is missing.
        String frequency = "normal";
        Activity activity = this.jsHost().getActivity();
        HashMap<String, String> map = new HashMap<>();
        if (jsBean().argsJson != null) {
            bizLine = jsBean().argsJson.optString("bizline");
            frequency = jsBean().argsJson.optString("interval");
        }
        map.put("bizline", bizLine);

        // Because activity is checked first, a call missing both the activity and the bizline
        // yields code -2.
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
                // The reply and the 0 metric both sit in finally, so a failing put cannot skip
                // them.
                jsCallback(executionResult);
                FoodDeliveryMonitor.getInstance()
                        .recordValue("SLStartGravity",
                                0f,
                                map);
            }
            return;
        }

        // The listener object outlives exec: the manager holds it, and it calls jsCallback on
        // every sensor event.
        int code = SensorListenerManager.getInstance(activity)
                .startGravityListening(bizLine,
                        frequency,
                        new SensorEventListener() {
                            @Override
                            public void onSensorChanged(SensorEvent event) {
                                // Short value arrays are ignored without a reply; every accepted
                                // event produces its own callback.
                                if (event != null && event.values.length >= 3) {
                                    JSONObject result = new JSONObject();
                                    try {
                                        // values are reported in units of g
                                        result.put("resultX", event.values[0] / 9.81);
                                        result.put("resultY", event.values[1] / 9.81);
                                        result.put("resultZ", event.values[2] / 9.81);
                                        // Example: raw values [0, 0, 9.81] become resultX 0,
                                        // resultY 0 and resultZ 1.0.
                                        result.put("status", "action");
                                    } catch (Exception e) {
                                        SailorUtils.logWarnThrowable("SailorStartGravityListening", e);
                                    }
                                    // The callback goes out even after a failed put, carrying only
                                    // the fields set before it.
                                    jsCallback(result);
                                    SailorUtils.logWarnWithTagCopy("SailorStartGravityListening",
                                            "Gravity sensor value=" + Arrays.toString(event.values));
                                }
                            }

                            @Override
                            public void onAccuracyChanged(Sensor sensor, int accuracy) {

                            }
                        });
        // The manager's code is stored under "code" for both the success and the failure metric.
        map.put("code", String.valueOf(code));
        if (code == 0) {
            FoodDeliveryMonitor.getInstance()
                    .recordValue("SLStartGravity",
                            1f,
                            map);
        } else {
            JSONObject executionResult = new JSONObject();
            try {
                executionResult.put("status", "fail");
                executionResult.put("errorCode", String.valueOf(code));
                // Any code besides -3 and -4 is still reported as fail, just without an errorMsg.
                if (code == -3) {
                    executionResult.put("errorMsg", "The previous gravity listener is not logged out");
                } else if (code == -4) {
                    executionResult.put("errorMsg", "Gravity sensor is null");
                }
            } catch (JSONException e) {
                SailorUtils.logWarnThrowable(e.getLocalizedMessage(), e);
            } finally {
                jsCallback(executionResult);
                FoodDeliveryMonitor.getInstance()
                        .recordValue("SLStartGravity",
                                0f,
                                map);
            }
        }
    }

    @Override
    public final String getSignature() {
        return "tpp8YTjHoIuOs1DKwUCKPgZSKsHj7dzXzKq8CN8tyu+0sU5QCbZ7bRjSBe+fyXLVvurFpH0USaA++AJFiiNVEg==";
    }
}
