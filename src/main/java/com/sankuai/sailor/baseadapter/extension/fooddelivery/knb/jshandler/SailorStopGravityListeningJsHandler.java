/*
 * Ends gravity-sensor listening for a page by bizline through
 * SensorListenerManager.stopGravityListening. It answers the page once and records SLStopGravity
 * in FoodDeliveryMonitor. A missing activity gives -2 and an empty bizline gives -1 before the
 * manager is called; otherwise the manager's code is passed through. The finally block sends the
 * reply and the metric on every path, including the early returns.
 */
package com.sankuai.sailor.baseadapter.extension.fooddelivery.knb.jshandler;

import android.app.Activity;
import android.text.TextUtils;

import com.dianping.codelog.Utils.SailorUtils;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.monitor.FoodDeliveryMonitor;
import com.sankuai.sailor.baseadapter.extension.fooddelivery.utils.SensorListenerManager;

import java.util.HashMap;

import org.json.JSONObject;

public class SailorStopGravityListeningJsHandler extends BaseJsHandler {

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
                // On these early failures only errorCode goes into the metric map; no errorMsg is
                // added.
                map.put("errorCode", "-2");
                code = -2;
                // The early return still passes through finally, so the page receives this result
                // and the metric records 0.
                return;
            } else if (TextUtils.isEmpty(bizLine)) {
                executionResult.put("errorMsg", "bizline is null");
                executionResult.put("status", "fail");
                executionResult.put("errorCode", "-1");
                map.put("errorCode", "-1");
                code = -1;
                return;
            }
            code = SensorListenerManager.getInstance(activity)
                    .stopGravityListening(bizLine);
            executionResult.put("errorCode", String.valueOf(code));
            map.put("errorCode", String.valueOf(code));
            if (code == 0) {
                executionResult.put("errorMsg", "");
                executionResult.put("status", "success");
            } else if (code == -3) {
                // Example: stopping with bizline "a" while "b" is registered yields "jsbizline:a
                // register bizline:b".
                executionResult.put("errorMsg",
                        "jsbizline:" + bizLine + " register bizline:" + SensorListenerManager.getInstance(
                                activity)
                                .getGravityTag());
                executionResult.put("status", "fail");
            } else if (code == -4) {
                executionResult.put("errorMsg", "Uncalled start bridge");
                executionResult.put("status", "fail");
            }
        } catch (Exception e) {
            SailorUtils.logWarnThrowable(e.getLocalizedMessage(), e);
        } finally {
            jsCallback(executionResult);
            FoodDeliveryMonitor.getInstance()
                    .recordValue("SLStopGravity",
                            code == 0 ? 1f : 0f,
                            map);
        }
    }

    @Override
    public final String getSignature() {
        return "liq6et72MGyRvyYVZC5X88yzc0+XZxImVgja7xfQdy64mduU/VWtCNvAxCrMhyP91JLmkOnqp9rccxiKkhkJzg==";
    }
}
