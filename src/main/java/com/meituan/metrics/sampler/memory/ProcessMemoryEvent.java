/*
 * Represents a memory sample tagged with a process name, and writes it to JSON as a "metrics"
 * array holding a single log unit. That unit carries the formatted metric value, the process-name
 * tag and the timestamp ts. The pull alive state and last flag are only stored and read back
 * through their accessors, and neither goes into the JSON.
 */
package com.meituan.metrics.sampler.memory;

import com.meituan.metrics.sampler.AbstractSampleEvent;
import com.meituan.metrics.util.JSONUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProcessMemoryEvent extends MemoryEvent {

    private String processName;

    private int pullAliveState;

    private boolean isLast;

    public ProcessMemoryEvent(int aliveState) {
        super(aliveState);
    }

    @Override
    public void convertToJson(JSONObject jsonObject) throws JSONException {
        JSONArray subMetricsArray = new JSONArray();
        JSONObject tagsJson = new JSONObject();
        tagsJson.put("processName", processName);
        JSONObject processMemoryJson =
                JSONUtils.buildLogUnit("mobile.process.memory", AbstractSampleEvent.df.format(getMetricValue()),
                        tagsJson, ts);
        subMetricsArray.put(processMemoryJson);
        jsonObject.put("metrics", subMetricsArray);
    }

    @Override
    public Map<String, Object> getDetails() {
        // Passes false to the parent's getDetails overload, where the flag's meaning is defined.
        return super.getDetails(false);
    }

    @Override
    public String getLocalEventType() {
        // Matches the log unit name written by convertToJson.
        return "mobile.process.memory";
    }

    public String getProcessName() {
        return processName;
    }

    public int getPullAliveState() {
        return pullAliveState;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setPullAliveState(int pullAliveState) {
        this.pullAliveState = pullAliveState;
    }

}
