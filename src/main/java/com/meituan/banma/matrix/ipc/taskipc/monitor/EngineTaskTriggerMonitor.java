/*
 * Reports task lifecycle states to monitoring. Each reportState overload builds a map with key,
 * status, taskKey, sessionId and the current AppClock time, then adds its own counters. report
 * serializes the map to JSON and sends it through MatrixMonitor.report2ES under a fixed report
 * type and code. The status constants run 100 for business invoke, 200 queue receive, 300 event
 * invoke and 400 response, and 500 to 504 for callback outcomes.
 */
package com.meituan.banma.matrix.ipc.taskipc.monitor;

import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.meituan.banma.matrix.base.monitor.MatrixMonitor;
import com.meituan.banma.matrix.base.time.AppClock;
import com.meituan.banma.matrix.utils.IotJson;

import java.util.Map;

public class EngineTaskTriggerMonitor {

    public final static int TASK_QUEUE_RECEIVE = 200;

    public final static int TASK_KEY_EVENT_INVOKE = 300;

    public final static int TASK_RESPONSE = 400;


    public final static int BUSINESS_INVOKE = 100;

    /**
     * 业务方 正常返回结果
     */
    public final static int BUSINESS_CALLBACK_NORMAL = 500;


    /**
     * 业务方 超时返回结果
     */
    public final static int BUSINESS_CALLBACK_TIMEOUT = 501;

    /**
     * 业务方 超时后取消任务
     */
    public final static int BUSINESS_CALLBACK_CANCEL = 502;


    /**
     * 模型开关，被关后，返回
     */
    public final static int BUSINESS_CALLBACK_MODEL_SWITCH_OFF = 503;


    /**
     * 模型被熔断，被锁后，返回
     */
    public final static int BUSINESS_CALLBACK_MODEL_AUTO_FUSED = 504;



    public final static String KEY = "MatrixIpcTaskMonitor";

    private final static int reportType = 12000;
    private final static int reportCode = 12038;

    /**
     * A fresh ArrayMap is built for each call, so reports share no state.
     */
    private static Map<String, Object> buildMap(int status, String taskKey, String sessionId) {
        Map<String, Object> hashMap = new ArrayMap<>();
        hashMap.put("key", KEY);
        hashMap.put("status", status);
        hashMap.put("taskKey", taskKey);
        hashMap.put("sessionId", sessionId);
        // The timestamp is taken when the map is built, not passed in by the caller.
        hashMap.put("timestamp", AppClock.currentTimeMillis());
        return hashMap;
    }


    /**
     * Callers may send any map directly; null is permitted by the annotation, and the JSON from
     * IotJson is passed on unchanged.
     */
    public static void report(@Nullable Map<String, Object> map) {
        String logStr = IotJson.toJson(map);
        MatrixMonitor.report2ES(reportType, reportCode, logStr, null, null);
    }


    public static void reportState(int status, String taskKey, String sessionId) {
        Map<String, Object> result = buildMap(status, taskKey, sessionId);
        report(result);
    }


    /**
     * The extra value goes under the key "byteStream".
     */
    public static void reportState(int status, String taskKey, String sessionId, int byteStream) {
        Map<String, Object> result = buildMap(status, taskKey, sessionId);
        result.put("byteStream", byteStream);
        report(result);
    }






    /**
     * The map keys differ from the parameter names: "pendingSessions" and "allTasks".
     */
    public static void reportState(int status, String taskKey, String sessionId, int pendingSessionSize, int pendingAllTask) {
        Map<String, Object> result = buildMap(status, taskKey, sessionId);
        result.put("pendingSessions", pendingSessionSize);
        result.put("allTasks", pendingAllTask);
        report(result);
    }

}
