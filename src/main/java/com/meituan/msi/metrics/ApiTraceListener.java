/*
 * Declares the tracing hooks an API call passes through, and the fixed list of stage names that
 * orders reported timings.
 */
package com.meituan.msi.metrics;

import com.meituan.msi.api.ApiRequest;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface ApiTraceListener {

    /**
     * Ordered from the last stage to the first; calculateReportData walks this order and starts
     * including stages at the first one with a positive time, so later stages that never ran are
     * omitted.
     */
    List<String> stageNames = Arrays.asList(
            "msi_callback_msi_fe_end",
            "msi_callback_msi_fe_start",
            "msi_callback_container_fe_start",
            "msi_invoke_container_native_end",
            "msi_invoke_msi_native_end",
            "msi_invoke_sdk_end",
            "msi_invoke_sdk_start",
            "msi_invoke_msi_native_start",
            "msi_invoke_container_native_start",
            "msi_invoke_container_fe_end",
            "msi_invoke_container_fe_start",
            "msi_invoke_msi_fe_start");

    /**
     * 记录容器 native 侧结束时间的打点
     * @param traceId   容器侧traceId
     */
    void traceContainerInvoke(String traceId);

    /**
     * MSI 返回结果给容器时的打点
     * @param traceId               容器侧traceId
     * @param msiNativeTraceId      MSI请求的traceId
     */
    void traceMsiNativeCallback(String traceId, String msiNativeTraceId);

    /**
     * MSI 获取到请求消息时的打点
     * @param request               请求数据
     */
    void traceMsiRequestInvoke(ApiRequest request);
    String buildReport(JSONObject report, JSONObject data) throws JSONException;

    /**
     * Per-trace record: stageTimes maps a stage name to a millisecond timestamp, and sampleRate
     * stays 0 unless the request supplies "$sr".
     */
    class TraceInfo2 {
        public String containerStage = "";
        public String apiName;
        public String scope;
        public String bundleName = "";
        public float sampleRate;
        public final JSONObject stageTimes = new JSONObject();
        public String traceId;
        public String env;
    }
}
