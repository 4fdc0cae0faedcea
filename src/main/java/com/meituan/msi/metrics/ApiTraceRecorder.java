/*
 * Tracks one API call across the container and MSI layers by timestamping its stages in a
 * TraceInfo2 kept under the MSI traceId. traceMsiRequestInvoke must run first, since it creates
 * the trace. traceMsiNativeCallback then stamps the MSI native end and links the container traceId
 * to it, and traceContainerInvoke consumes that link to stamp the container native end. A trace
 * leaves the map either through removeTrace, used by subclass reports, or in bulk through
 * reportAllTraces, which turns each one into a log entry. Both ConcurrentHashMaps are shared by
 * every hook and by the flush.
 */
package com.meituan.msi.metrics;

import android.text.TextUtils;

import androidx.core.graphics.LogSteps;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.lifecycle.LifecycleBase;
import com.meituan.msi.log.MsiLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class ApiTraceRecorder extends LifecycleBase implements ApiTraceListener {
    // traceId -> ApiCall数据
    public final ConcurrentHashMap<String, TraceInfo2> traces = new ConcurrentHashMap<>();
    // 容器侧traceId -> MSI traceId
    public final ConcurrentHashMap<String, String> containerTraceIds = new ConcurrentHashMap<>();

    /**
     * 合建Babel数据的map
     *
     * @param data ApiCall数据
     * @return hash表
     */
    public static HashMap buildTraceMap(TraceInfo2 data) {
        // Null fields are stored as null values; "$sr" carries the trace's sample rate, and
        // report_source is always "native".
        HashMap map = new HashMap();
        map.put("apiName", data.apiName);
        map.put("env", data.env);
        map.put("$sr", data.sampleRate);
        map.put("scope", data.scope);
        map.put("traceId", data.traceId);
        map.put("bundle_name", data.bundleName);
        map.put("report_source", "native");
        map.put("containerStage", data.containerStage);
        return map;
    }


    /**
     * 设置从container到native的请求ID
     *
     * @param prism2Msi 容器侧 traceId
     * @param traceId  MSI traceId
     */
    @Override
    public void traceMsiNativeCallback(String prism2Msi, String traceId) {
        // Both ids are required. The link is stored only when a trace already exists for traceId,
        // so a callback for an unknown or already flushed trace changes nothing; a repeat call
        // overwrites the native end time.
        if (TextUtils.isEmpty(prism2Msi) || TextUtils.isEmpty(traceId)) {
            return;
        }
        try {
            TraceInfo2 data = traces.get(traceId);
            if (data == null) {
                return;
            }
            containerTraceIds.put(prism2Msi, traceId);
            data.stageTimes.put("msi_invoke_msi_native_end", System.currentTimeMillis());
        } catch (Exception e) {
            LogSteps.logError(e, androidx.appcompat.view.TextBuilders.builderAround("traceMsiNativeCallback error for traceId: ", traceId, ", error: "));
        }
    }

    @Override
    public void traceMsiRequestInvoke(ApiRequest request) {
        // request must be non-null, since this call sits outside the try.
        String traceId = request.getTraceId();
        if (TextUtils.isEmpty(traceId)) {
            return;
        }

        try {
            // Fields and front-end start times are taken only when the trace is first created; for
            // an existing traceId only the MSI native start time below is refreshed.
            TraceInfo2 trace = traces.get(traceId);
            if (trace == null) {
                trace = new TraceInfo2();
                trace.apiName = request.getName();
                trace.scope = request.getScope();
                trace.env = request.getSource();
                trace.traceId = request.getTraceId();
                trace.bundleName = request.getReferrer();
                trace.containerStage = request.getContainerStage();
                request.isSyncApi();
                JsonObject traceObj = request.getTraceObj();
                if (traceObj != null) {
                    JsonElement element = traceObj.get("$sr");
                    if (element != null) {
                        trace.sampleRate = element.getAsFloat();
                    }

                    if (traceObj.has("msi_invoke_msi_fe_start")) {
                        long stageStartTime = traceObj.get("msi_invoke_msi_fe_start").getAsLong();
                        trace.stageTimes.put("msi_invoke_msi_fe_start", stageStartTime);
                    }

                    if(traceObj.has("msi_invoke_container_fe_start")) {
                        long stageStartTime = traceObj.get("msi_invoke_container_fe_start").getAsLong();
                        trace.stageTimes.put("msi_invoke_container_fe_start", stageStartTime);
                    }

                    // Recorded only when the request carries a trace object.
                    trace.stageTimes.put("msi_invoke_container_native_start", request.getNativeStartTime());
                }
                traces.put(traceId, trace);
            }

            if(trace != null && trace.stageTimes != null){
                // Overwritten on every invocation, so it reflects the latest one.
                trace.stageTimes.put("msi_invoke_msi_native_start", System.currentTimeMillis());
            }
        } catch (Exception e) {
            LogSteps.logError(e, androidx.appcompat.view.TextBuilders.builderAround("traceMsiRequestInvoke error for traceId: ", traceId, ", error: "));
        }
    }

    @Override
    public void traceContainerInvoke(String traceId) {
        if(TextUtils.isEmpty(traceId)){
            return;
        }
        try {
            // Removing the link means each container traceId stamps an end time at most once; a
            // repeat call finds no mapping and returns.
            String msiNativeTraceId = containerTraceIds.remove(traceId);
            if (TextUtils.isEmpty(msiNativeTraceId)) {
                return;
            }
            TraceInfo2 data = traces.get(msiNativeTraceId);
            if (data == null || data.stageTimes == null) {
                return;
            }
            data.stageTimes.put("msi_invoke_container_native_end", System.currentTimeMillis());
        } catch (Exception e) {
            LogSteps.logError(e, new StringBuilder("traceContainerInvoke error : "));
        }

    }

    /**
     * 获取上报的 stage 信息
     *
     * @param stageTimes 当前批次的 stage 记录
     * @return 需要上报的 stage 信息
     */
    public JSONObject calculateReportData(JSONObject stageTimes) {
        // Keys outside stageNames are ignored. Example: with only msi_invoke_sdk_start=1000,
        // msi_invoke_msi_native_start=990 and msi_invoke_msi_fe_start=980 set, the first six names
        // are skipped, and the result holds those three values plus
        // msi_invoke_container_native_start, msi_invoke_container_fe_end and
        // msi_invoke_container_fe_start as 0. An empty input gives an empty object.
        JSONObject reportData = new JSONObject();
        try {
            boolean isStartRecord = false;
            for (String item : stageNames) {
                // Missing values read as -1, so before the first hit they keep the scan waiting,
                // and after it they are written as 0.
                long time = stageTimes.optLong(item, -1);
                if (!isStartRecord && time > 0) {
                    isStartRecord = true;
                }
                if (isStartRecord) {
                    if (time <= 0) {
                        time = 0;
                    }
                    reportData.put(item, time);
                }
            }
        } catch (Exception e) {
            LogSteps.logError(e, new StringBuilder("calculateReportData error: "));
        }
        return reportData;
    }

    public void reportAllTraces() {
        if (traces.isEmpty()) {
            return;
        }

        ArrayList<Log> infoList = new ArrayList<>();
        for (String traceId : traces.keySet()) {
            // Each trace is removed before use, so one already taken by removeTrace comes back
            // null and is skipped; ConcurrentHashMap iteration allows removal while looping.
            TraceInfo2 msiTrace = traces.remove(traceId);
            if (msiTrace == null) {
                continue;
            }
            try {
                JSONObject reportData = calculateReportData(msiTrace.stageTimes);
                // A trace with no positive stage time yields an empty object and is not reported.
                if (reportData.length() > 0) {
                    infoList.add(new Log.Builder(null)
                            .tag("msi.api.execute")
                            .optional(ApiTraceRecorder.buildTraceMap(msiTrace))
                            .reportChannel("prism-report-knb")
                            .details(reportData.toString())
                            .build());
                }
            } catch (Exception e) {
                MsiLog.error("onDestroy process traceData error for traceId: " + msiTrace.traceId + ", error: " + e.getMessage());
            }
        }

        if (!infoList.isEmpty()) {
            // One try covers the whole loop, so a failing send stops the remaining entries.
            try {
                for (Log info : infoList) {
                    Babel.logRT(info);
                }
            } catch (Exception e) {
                LogSteps.logError(e, new StringBuilder("onDestroy report error: "));
            }
        }
        // Clears both maps, including traces added after the loop and every pending container
        // link.
        traces.clear();
        containerTraceIds.clear();
    }
    public final TraceInfo2 removeTrace(String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            return null;
        }
        // Removal keeps a trace that was handed to buildReport from being sent again by
        // reportAllTraces.
        return traces.remove(traceId);
    }

}
