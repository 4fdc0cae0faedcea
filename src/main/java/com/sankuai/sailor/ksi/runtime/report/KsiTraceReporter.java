/*
 * Collects per-call stage timestamps keyed by trace id and turns them into ordered stage reports.
 * traceMsiRequestInvoke creates a TraceData the first time it sees a trace id and stamps the
 * native start. traceMsiNativeCallback stamps the native end and links a container trace id to the
 * call's trace id; traceContainerInvoke follows that link to stamp the container's native end.
 * buildReport removes a trace and merges its times into the front end's details, while
 * reportAllTraces, run in the background from onDestroy, flushes each remaining trace as its own
 * log and clears both maps. Both maps are ConcurrentHashMaps, so the flush can iterate while other
 * hooks add or remove entries.
 */
package com.sankuai.sailor.ksi.runtime.report;

import android.text.TextUtils;

import androidx.appcompat.view.TextBuilders;
import androidx.core.graphics.LogSteps;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.metrics.ApiStageStatisticData;
import com.meituan.msi.metrics.ApiTraceListener;
import com.meituan.msi.metrics.ApiTraceRecorder;
import com.meituan.msi.util.ThreadUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONException;
import org.json.JSONObject;

public final class KsiTraceReporter extends ApiTraceRecorder implements LifecycleListener {

    public final String ksiInvokeFeStart = "ksi_invoke_ksi_fe_start";
    public final String containerInvokeFeStart = "ksi_invoke_container_fe_start";
    public final String containerInvokeNativeStart = "ksi_invoke_container_native_start";
    public final String ksiInvokeNativeStart = "ksi_invoke_ksi_native_start";
    public final String ksiInvokeNativeEnd = "ksi_invoke_ksi_native_end";
    public final String containerInvokeNativeEnd = "ksi_invoke_container_native_end";

    /**
     * The order here drives calculateReportData: output starts at the first listed stage with a
     * positive time and includes every stage after it, so reordering changes which stages are
     * reported.
     */
    public final List<String> reportStages = Arrays.asList(
            "ksi_callback_ksi_fe_end",
            "ksi_callback_ksi_fe_start",
            "ksi_callback_container_fe_start",
            "ksi_invoke_container_native_end",
            "ksi_invoke_ksi_native_end",
            "ksi_invoke_sdk_end",
            "ksi_invoke_sdk_start",
            "ksi_invoke_ksi_native_start",
            "ksi_invoke_container_native_start",
            "ksi_invoke_container_fe_end",
            "ksi_invoke_container_fe_start",
            "ksi_invoke_ksi_fe_start"
    );

    /**
     * Adds bundle id and page version to the base trace info so that buildReportTags can pass them
     * to addCommonFields.
     */
    public static final class TraceData extends ApiTraceListener.TraceInfo2 {
        public String bundleId;
        public String pageVersion;
    }

    /**
     * Maps trace id to TraceData; entries are added on invoke and removed by buildReport or by the
     * destroy-time flush.
     */
    public final ConcurrentHashMap traces2 = new ConcurrentHashMap<String, TraceData>();

    /**
     * Maps container trace id to the call's trace id; it is set on native callback and consumed
     * once by traceContainerInvoke.
     */
    public final ConcurrentHashMap containerTraceIds2 = new ConcurrentHashMap<String, String>();

    public ScheduledFuture scheduledFlush = null;

    public KsiTraceReporter() {
        new ApiStageStatisticData();
        new HashMap<>();
    }

    @Override
    public final void onCreate() {

    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onDestroy() {
        // Runs off the calling thread; pending traces are reported before a pending scheduled
        // flush is cancelled without interruption and cleared.
        ThreadUtils2.runInBackground(
                () -> {
                    reportAllTraces();
                    if (scheduledFlush != null && !scheduledFlush.isDone()) {
                        scheduledFlush.cancel(false);
                        scheduledFlush = null;
                    }
                });
    }

    @Override
    public final void traceMsiRequestInvoke(final ApiRequest request) {
        String traceId = request.getTraceId();
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        TraceData traceData = null;
        try {
            // Only the first invoke for a trace id builds a TraceData; a repeat invoke reuses it
            // and only refreshes the native start stamp below.
            traceData = (TraceData) traces2.get(traceId);
            if (traceData == null && ksiInvokeNativeStart.equals(ksiInvokeNativeStart)) {
                String bundleName = ReportUtils.getCurrentBundleName(request);
                TraceData initTraceData = new TraceData();
                initTraceData.apiName = request.getName();
                initTraceData.scope = request.getScope();
                initTraceData.env = request.getSource();
                initTraceData.traceId = request.getTraceId();
                initTraceData.bundleName = bundleName;
                initTraceData.containerStage = request.getContainerStage();
                request.isSyncApi();
                initTraceData.bundleId = ReportUtils.toBundleId(bundleName);
                initTraceData.pageVersion = ReportUtils.getCurrentBundleVersion(request);
                // Front-end start times and the $sr sample rate arrive in the request's trace
                // object; the container native start is stored only when that object exists.
                JsonObject traceObj = request.getTraceObj();
                if (traceObj != null) {
                    JsonElement sr = traceObj.get("$sr");
                    if (sr != null) {
                        initTraceData.sampleRate = sr.getAsFloat();
                    }
                    if (traceObj.has(ksiInvokeFeStart)) {
                        initTraceData.stageTimes.put(ksiInvokeFeStart, traceObj.get(ksiInvokeFeStart).getAsLong());
                    }
                    if (traceObj.has(containerInvokeFeStart)) {
                        initTraceData.stageTimes.put(containerInvokeFeStart, traceObj.get(containerInvokeFeStart).getAsLong());
                    }
                    initTraceData.stageTimes.put(containerInvokeNativeStart, request.getNativeStartTime());
                }
                traceData = initTraceData;
                traces2.put(traceId, traceData);
            }
            // Every invoke overwrites ksi_invoke_ksi_native_start with the current wall-clock time
            // in milliseconds.
            if (traceData != null && traceData.stageTimes != null) {
                traceData.stageTimes.put(ksiInvokeNativeStart, System.currentTimeMillis());
            }
        } catch (Exception e1) {
            LogSteps.logError(e1, TextBuilders.builderAround("traceKsiRequestInvoke error for traceId: ", traceId, ", error: "));
        }
    }

    @Override
    public final String buildReport(JSONObject reportData, JSONObject traceTags) throws JSONException {
        // Returns null, meaning no details, when the tags lack a traceId or the report lacks a
        // details object.
        if (traceTags == null || traceTags.opt("traceId") == null) {
            return null;
        }
        JSONObject details = reportData.optJSONObject("details");
        if (details == null) {
            return null;
        }
        TraceData traceData = null;
        String traceId = traceTags.optString("traceId");
        if (!TextUtils.isEmpty(traceId)) {
            // Uses remove rather than get, so each trace is reported here at most once and is not
            // flushed again on destroy.
            traceData = (TraceData) traces2.remove(traceId);
        }
        if (traceData != null && traceData.stageTimes != null) {
            Iterator<String> iterator = traceData.stageTimes.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Native stage times overwrite any front-end detail keys with the same name.
                details.put(key, traceData.stageTimes.get(key));
            }
            traceTags.put("containerStage", traceData.containerStage);
        }

        // Only the stages in reportStages survive and other detail keys are dropped; with no
        // stored trace, the result comes from the front end's details alone.
        JSONObject calculateReportResult = calculateReportData(details);
        synchronized (this) {
        }
        return calculateReportResult.toString();
    }

    @Override
    public final void traceMsiNativeCallback(String containerTraceId, String traceId) {
        if (TextUtils.isEmpty(containerTraceId) || TextUtils.isEmpty(traceId)) {
            return;
        }
        try {
            // A callback records nothing unless traceMsiRequestInvoke already opened the trace.
            TraceData traceData = (TraceData) traces2.get(traceId);
            if (traceData != null) {
                containerTraceIds2.put(containerTraceId, traceId);
                traceData.stageTimes.put(ksiInvokeNativeEnd, System.currentTimeMillis());
            }
        } catch (Exception e1) {
            LogSteps.logError(e1, TextBuilders.builderAround("traceMsiNativeCallback error for traceId: ", traceId, ", error: "));
        }
    }


    @Override
    public final void traceContainerInvoke(String containerTraceId) {
        if (TextUtils.isEmpty(containerTraceId)) {
            return;
        }
        try {
            // Removing the link makes each container id usable once; a second call with the same
            // id finds nothing.
            String ksiInvokeTraceId = (String) containerTraceIds2.remove(containerTraceId);
            if (!TextUtils.isEmpty(ksiInvokeTraceId)) {
                TraceData traceData = (TraceData) traces2.get(ksiInvokeTraceId);
                if (traceData != null && traceData.stageTimes != null) {
                    traceData.stageTimes.put(containerInvokeNativeEnd, System.currentTimeMillis());
                }
            }
        } catch (Exception e1) {
            LogSteps.logError(e1, new StringBuilder("traceContainerInvoke error : "));
        }
    }

    /**
     * Example: if the first listed stage with a positive time is ksi_invoke_sdk_end at 1000 and
     * ksi_invoke_sdk_start is missing, the result holds ksi_invoke_sdk_end 1000,
     * ksi_invoke_sdk_start 0 and every later listed stage, with 0 for each missing one. Stages
     * listed before it are left out, times of zero or below count as missing, and input with no
     * positive time gives an empty object.
     */
    @Override
    public final JSONObject calculateReportData(JSONObject details) {
        JSONObject reportDetail = new JSONObject();
        try {
            boolean reached = false;
            for (String stage : reportStages) {
                long time = details.optLong(stage, -1L);
                if (!reached && time > 0) {
                    reached = true;
                }
                if (reached) {
                    reportDetail.put(stage, time > 0 ? time : 0);
                }
            }
        } catch (Exception e1) {
            LogSteps.logError(e1, new StringBuilder("calculateReportData error: "));
        }
        return reportDetail;
    }

    @Override
    public final void reportAllTraces() {
        if (traces2.isEmpty()) {
            return;
        }
        String reportTag = "ksi.api.execute";
        List<Log> rtLogs = new ArrayList<>();
        // Each trace is removed as it is read, so one taken concurrently by buildReport hits the
        // null check and is not reported twice.
        for (Object o : traces2.keySet()) {
            String traceId = (String) o;
            TraceData traceData = (TraceData) traces2.remove(traceId);
            if (traceData == null) {
                continue;
            }
            try {
                // A trace with no positive stage time yields an empty result and no log.
                JSONObject reportData = calculateReportData(traceData.stageTimes);
                if (reportData.length() > 0) {
                    Log log = new Log.Builder(null)
                            .tag(reportTag)
                            .optional(buildReportTags(traceData))
                            .reportChannel("prism-report-knb")
                            .details(reportData.toString())
                            .build();
                    rtLogs.add(log);
                }
            } catch (Exception e1) {
                // A failure for one trace is logged, and the loop goes on to the rest.
                MsiLog.log("onDestroy process traceData error for traceId: " + traceData.traceId +
                        ", error: " + e1.getMessage());
            }
        }
        // All flushed traces go out together, one log at a time. A failure is logged and does not
        // stop the maps from being cleared.
        if (!rtLogs.isEmpty()) {
            try {
                for (Log rtLog : rtLogs) {
                    Babel.logRT(rtLog);
                }
            } catch (Exception e1) {
                LogSteps.logError(e1, new StringBuilder("onDestroy report error: "));
            }
        }
        // Both maps are emptied after sending, which also drops traces added during the flush and
        // any container links that were never consumed.
        traces2.clear();
        containerTraceIds2.clear();
    }

    /**
     * Tags for a flushed trace are its identity fields plus the shared platform fields from
     * addCommonFields, with the bundle id as bizLine.
     */
    public static HashMap buildReportTags(TraceData traceData) {
        HashMap<String, Object> reportTags = new HashMap<>();
        reportTags.put("apiName", traceData.apiName);
        reportTags.put("env", traceData.env);
        reportTags.put("$sr", traceData.sampleRate);
        reportTags.put("scope", traceData.scope);
        reportTags.put("traceId", traceData.traceId);
        reportTags.put("bundle_name", traceData.bundleName);
        reportTags.put("report_source", "native");
        reportTags.put("containerStage", traceData.containerStage);
        ReportUtils.addCommonFields(traceData.bundleId, traceData.pageVersion, reportTags);
        return reportTags;
    }

}
