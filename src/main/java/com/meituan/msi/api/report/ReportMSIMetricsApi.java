/*
 * Passes a request's metrics to ReportUtils.reportRtLogs as an org.json JSONArray, then answers
 * the caller with success. A JSON object or array is first written back out as JSON text, while a
 * primitive contributes its plain string value. That text must parse as a JSON array; otherwise
 * nothing is reported, but the call still ends in success.
 */
package com.meituan.msi.api.report;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.util.ReportUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class ReportMSIMetricsApi implements IMsiApi {

    @MsiApiMethod(name = "reportMSIMetrics", request = ReportMSIMetricsParam.class, scope = "private")
    public void reportMSIMetrics(ReportMSIMetricsParam param, ApiContext apiContext) {
        JsonElement metrics = param.metrics;
        String metricsString = "";
        if (metrics != null && !metrics.isJsonNull()) {
            if (metrics.isJsonObject()) {
                JsonObject object = metrics.getAsJsonObject();
                if (object != null) {
                    metricsString = object.toString();
                }
            } else if (metrics.isJsonArray()) {
                JsonArray array = metrics.getAsJsonArray();
                if (array != null) {
                    metricsString = array.toString();
                }
            } else if (metrics.isJsonPrimitive()) {
                // A string primitive holding "[1,2]" yields text that parses as an array, while a
                // number such as 5 yields "5", which fails to parse.
                metricsString = metrics.getAsString();
            }
        }
        try {
            // Null or empty metrics give an empty string, so null reaches reportRtLogs. Object
            // text such as {"a":1} is not an array, so it throws here and skips reporting.
            JSONArray jsonArray = TextUtils.isEmpty(metricsString) ? null : new JSONArray(metricsString);
            ReportUtils.reportRtLogs(jsonArray, apiContext);
        } catch (JSONException ignored) {
            // malformed metrics are not reported
        }
        apiContext.onSuccess(null);
    }
}
