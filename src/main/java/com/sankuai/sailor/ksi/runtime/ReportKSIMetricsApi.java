/*
 * Serves the reportKSIMetrics API, passing the caller's metrics records to ReportUtils.reportLogs.
 */
package com.sankuai.sailor.ksi.runtime;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sankuai.sailor.ksi.runtime.annotation.KsiApiMethod;
import com.sankuai.sailor.ksi.runtime.report.ReportUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class ReportKSIMetricsApi implements IKsiApi {
    @KsiApiMethod(name = "reportKSIMetrics", scope = "ksi.private", request = HashMap.class)
    public void reportKSIMetrics(HashMap<String, Object> map, KsiApiContext context) {
        String data = "";
        Object metrics = map.get("metrics");
        if (metrics != null) {
            // Re-serialized so it can be parsed as a JSON array; a non-array value makes the
            // JSONArray constructor throw.
            data = new Gson().toJson(metrics);
        }
        JSONArray dataArray = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                dataArray = new JSONArray(data);
            }
            // With no metrics, dataArray stays null and is still passed on; a parse failure skips
            // reporting.
            ReportUtils.reportLogs(dataArray, context);
        } catch (JSONException ignore) {
        }
        // Success is reported whether or not anything was sent.
        context.onSuccess(null);
    }
}
