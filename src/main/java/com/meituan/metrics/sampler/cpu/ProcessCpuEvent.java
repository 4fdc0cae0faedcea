/*
 * Holds a CPU sample for one named process and writes it out as a single "mobile.process.cpu"
 * metric tagged with that process name.
 */
package com.meituan.metrics.sampler.cpu;

import com.meituan.metrics.sampler.AbstractSampleEvent;
import com.meituan.metrics.util.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessCpuEvent extends CpuEvent {
    private String processName;

    public ProcessCpuEvent(String param) {
        processName = param;
    }

    @Override
    public void convertToJson(JSONObject baseJson) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        JSONObject tags = new JSONObject();
        tags.put("processName", processName);
        // The value goes through the shared df formatter; ts is the timestamp field this class
        // inherits.
        jsonArray.put(JSONUtils.buildLogUnit("mobile.process.cpu", AbstractSampleEvent.df.format(getMetricValue()), tags, ts));
        // Replaces any existing "metrics" entry in baseJson with an array that holds only this
        // metric.
        baseJson.put("metrics", jsonArray);
    }

    @Override
    public String getLocalEventType() {
        return "mobile.process.cpu";
    }

    public String getProcessName() {
        return processName;
    }
}
