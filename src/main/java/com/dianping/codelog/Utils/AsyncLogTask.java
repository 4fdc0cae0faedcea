/*
 * Builds one log record from its fields when run and hands it to MrnEngineHelper.logToLogan. For
 * "error" events it also sends the record on. If CodeLog is initialized, the record is uploaded at
 * once as a one-element JSON array together with the task's FailCallback; otherwise it waits in
 * LogWriter.pendingErrorLogs. An OutOfMemoryError in any step is caught and answered with
 * BridgeUtils.flushLog.
 */
package com.dianping.codelog.Utils;

import com.dianping.codelog.CodeLog;
import com.meituan.android.mrn.engine.MrnEngineHelper;
import com.obdarel.sdk.pri_mini.BridgeUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AsyncLogTask implements Runnable {
    public final String event;
    public final String path;
    public final FailCallback callback;
    public final boolean isFinalFlag;
    public final String extra;

    public AsyncLogTask(String event, String path, String extra, boolean isFinalFlag, FailCallback callback) {
        this.event = event;
        this.path = path;
        this.extra = extra;
        this.isFinalFlag = isFinalFlag;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String event = this.event;
        try {
            // The timestamp is read when the task runs, not when it was built, so a task that
            // waited in an executor records its run time.
            JSONObject jSONObject = LogWriter.buildLogJson(event, System.currentTimeMillis(), this.path, LogWriter.parseExtra(this.extra), this.isFinalFlag);
            MrnEngineHelper.logToLogan(jSONObject);
            // event must be non-null here. Only the exact string "error" goes beyond the Logan
            // write.
            if (event.equals("error")) {
                FailCallback failCallback = this.callback;
                if (jSONObject != null) {
                    if (CodeLog.isInitialized()) {
                        JSONArray array = new JSONArray();
                        array.put(jSONObject);
                        LogWriter.uploadErrorLogs(array.toString(), failCallback);
                    } else {
                        // Keep at most 200 error logs until they can be uploaded.
                        ConcurrentLinkedQueue queue = LogWriter.pendingErrorLogs;
                        if (queue.size() < 200) {
                            queue.add(jSONObject);
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            BridgeUtils.flushLog();
        }
    }
}
