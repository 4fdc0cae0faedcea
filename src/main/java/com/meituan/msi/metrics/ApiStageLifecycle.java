/*
 * Lifecycle-bound trace recorder that turns a container's stage report into a merged stage-timing
 * JSON string, and flushes unreported traces when its owner is destroyed. buildReport consumes the
 * trace stored under the report's traceId, so each trace contributes its stages once. onDestroy
 * sends whatever traces remain and then stops the scheduled report task.
 */
package com.meituan.msi.metrics;

import com.meituan.msi.lifecycle.LifecycleListener;
import com.meituan.msi.util.ThreadUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiStageLifecycle extends ApiTraceRecorder implements LifecycleListener {
    // 统计数据
    private ApiStageStatisticData statisticData;
    // 统计项
    private Map<String, ApiStageStatisticData.ApiStageStatisticItem> statisticItemMap;
    // 销毁时取消的定时任务
    public ScheduledFuture reportTask;

    public ApiStageLifecycle() {
        statisticData = new ApiStageStatisticData();
        statisticItemMap = new HashMap<>();
        reportTask = null;
    }

    @Override
    public final String buildReport(JSONObject report, JSONObject data) throws JSONException {
        if (data == null) {
            return null;
        }
        if (data.opt("traceId") == null) {
            return null;
        }

        JSONObject stageTimes = report.optJSONObject("details");
        if (stageTimes == null) {
            return null;
        }
        final TraceInfo2 trace = removeTrace(data.optString("traceId"));
        if (trace != null) {
            JSONObject msiStages = trace.stageTimes;
            if (msiStages != null) {
                Iterator<String> msiKeys = msiStages.keys();
                while (msiKeys.hasNext()) {
                    String key = msiKeys.next();
                    stageTimes.put(key, msiStages.get(key));
                }
                data.put("containerStage", trace.containerStage);
            }
        }
        JSONObject resultJson = calculateReportData(stageTimes);
        // 仅获取并释放实例锁
        synchronized (this) {
        }
        return resultJson.toString();
    }


    @Override
    public final void onCreate() {

    }

    @Override
    public final void onDestroy() {
        ThreadUtils2.runInBackground(new Runnable() {
            @Override
            public void run() {
                reportAllTraces();

                if (reportTask != null && !reportTask.isDone()) {
                    reportTask.cancel(false);
                    reportTask = null;
                }
            }
        });

    }


    @Override
    public final void onResume() {
    }

    @Override
    public final void onPause() {
    }

}
