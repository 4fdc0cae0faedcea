/*
 * Monitors a single CSI request. The constructor records the method name, caller, request text,
 * current page and a monotonic start time, then decides whether this instance may report.
 * reportStart, reportSuccess and reportFail always write a debug log. When reporting is on, each
 * sends a map from getBaseInfo with a status to Csi.report2DaBai under KEY; success and fail also
 * add the elapsed milliseconds. Two static settings, a process-wide sample draw and a blacklist of
 * method names, turn reporting off per instance.
 */
package com.meituan.banma.csi.utils;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.banma.base.common.CommonAgent;
import com.meituan.banma.base.common.log.LogUtils;
import com.meituan.banma.base.common.utils.BmJsonException;
import com.meituan.banma.base.common.utils.JsonUtils;
import com.meituan.banma.csi.Csi;
import com.meituan.banma.csi.base.CsiError;
import com.meituan.banma.csi.base.CsiRequest;
import com.meituan.banma.databoard.DataBoard;

import java.util.Map;

/**
 * 监控服务调用情况
 * start：某接口调用
 * success：某接口调用成功
 * fail：某接口调用失败
 * <p>
 * 上报维度：
 * 接口调用状态：start、success、fail
 * 接口名称：某接口
 * 接口来源：某业务代码模块
 * 接口耗时
 * 接口错误：错误码
 * 调用页面
 * 调试模式：debug
 * 设备型号、品牌
 */
public class CsiMonitor {

    /**
     * The hex identity hash puts a per-instance tag on each log line, so interleaved logs from
     * concurrent requests can be told apart.
     */
    private final String TAG = "CsiMonitor[" + Integer.toHexString(hashCode()) + "]";
    private boolean isDebug = CommonAgent.isDebugMode();
    public static final String KEY = "CSI_METHOD";

    public static final String REPORT_KEY_BRIDGE_METHOD = "method";
    public static final String REPORT_KEY_BRIDGE_ERR_CODE = "code";
    public static final String REPORT_KEY_BRIDGE_PAGE = "page";
    public static final String REPORT_KEY_BRIDGE_DEBUG = "debug";
    public static final String REPORT_KEY_BRIDGE_ELAPSED_TIME = "elapsed";
    public static final String REPORT_KEY_BRIDGE_STATUS = "status";
    public static final String REPORT_KEY_BRIDGE_FROM = "from";
    public static final String REPORT_KEY_DEVICE = "device";
    public static final String REPORT_KEY_BRAND = "brand";

    private String method;
    private String from;
    private String requestDes = "";
    private long timestampStart;
    private String page;

    private boolean enableReport = true;
    private static String[] REPORT_BLACK_LIST = new String[0];
    /**
     * Drawn once per process when the class loads, so every monitor in the process is sampled in
     * or out together rather than per call.
     */
    private static final double RATE = Math.random();
    public static final String KEY_CSI_REPORT_SAMPLE_RATE = "KEY_CSI_REPORT_SAMPLE_RATE";
    /**
     * Read from DataBoard once at class initialization, defaulting to 1.0. A value stored later by
     * setSampleRate is not read again by this field in the same process.
     */
    private static final double SAMPLE_RATE = getSampleRate();

    private static double getSampleRate() {
        return DataBoard.getInstance().getDouble(KEY_CSI_REPORT_SAMPLE_RATE, 1.0d);
    }

    /**
     * A null argument is ignored and the previous list stays in place; entries are compared to
     * request method names with TextUtils.equals.
     */
    public static void setReportBlackList(String[] blackList) {
        if (blackList != null) {
            CsiMonitor.REPORT_BLACK_LIST = blackList;
        }
    }

    public static void setSampleRate(float sampleRate) {
        DataBoard.getInstance().putData(KEY_CSI_REPORT_SAMPLE_RATE, sampleRate);
    }

    /**
     * A null request leaves method and from null, requestDes empty and timestampStart 0, with
     * reporting still enabled.
     */
    public CsiMonitor(@NonNull CsiRequest request) {
        if (request == null) {
            return;
        }
        this.method = request.name;
        this.from = request.from;
        this.requestDes = request.toString();
        // elapsedRealtime is monotonic, so the later elapsed values are not affected by wall-clock
        // changes.
        this.timestampStart = SystemClock.elapsedRealtime();
        this.page = CsiUtils.getCurPageDes();

        // Reporting is kept only when RATE <= SAMPLE_RATE. For example, with RATE 0.7 and a sample
        // rate of 0.5, every monitor in the process is silenced, while the default 1.0 keeps all
        // of them because Math.random() is below 1.
        if (RATE > SAMPLE_RATE) {
            enableReport = false;
            return;
        }

        if (REPORT_BLACK_LIST == null || REPORT_BLACK_LIST.length < 0) {
            return;
        }

        // Any blacklist entry equal to this request's method name disables reporting for this
        // instance only.
        for (String method : REPORT_BLACK_LIST) {
            if (TextUtils.equals(method, this.method)) {
                enableReport = false;
                break;
            }
        }
    }

    public void reportStart() {
        LogUtils.d(TAG, this.method + " invoke! " + this.requestDes + ", curPage=" + page);
        if (!enableReport) {
            return;
        }
        Map<String, Object> startMap = getBaseInfo();
        startMap.put(REPORT_KEY_BRIDGE_STATUS, "start");
        Csi.report2DaBai(KEY, startMap);
    }

    public void reportSuccess(@Nullable Object value) {
        // The value is serialized to JSON only for the log line; if serialization fails, getDes
        // logs the error and an empty string is logged instead.
        LogUtils.d(TAG, this.method + " onSuccess! data=" + getDes(value));
        if (!enableReport) {
            return;
        }

        Map<String, Object> successMap = getBaseInfo();
        successMap.put(REPORT_KEY_BRIDGE_STATUS, "success");
        successMap.put(REPORT_KEY_BRIDGE_ELAPSED_TIME, SystemClock.elapsedRealtime() - timestampStart);
        Csi.report2DaBai(KEY, successMap);
    }

    public void reportFail(CsiError error) {
        LogUtils.d(TAG, this.method + " onFail! " + error);
        if (!enableReport) {
            return;
        }

        Map<String, Object> failMap = getBaseInfo();
        failMap.put(REPORT_KEY_BRIDGE_STATUS, "fail");
        failMap.put(REPORT_KEY_BRIDGE_ERR_CODE, error.code);
        // Elapsed is measured in milliseconds from construction to this call, not from
        // reportStart.
        failMap.put(REPORT_KEY_BRIDGE_ELAPSED_TIME, SystemClock.elapsedRealtime() - timestampStart);
        Csi.report2DaBai(KEY, failMap);
    }


    /**
     * Each report builds a fresh map, so a status or code put by one report never appears in
     * another.
     */
    private Map<String, Object> getBaseInfo() {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put(REPORT_KEY_BRIDGE_METHOD, this.method);
        map.put(REPORT_KEY_BRIDGE_FROM, this.from);
        map.put(REPORT_KEY_BRIDGE_PAGE, this.page);
        map.put(REPORT_KEY_BRIDGE_DEBUG, this.isDebug);
        map.put(REPORT_KEY_DEVICE, Build.MODEL);
        map.put(REPORT_KEY_BRAND, Build.BRAND);
        return map;
    }

    /**
     * Returns the JSON form of obj, or an empty string when JsonUtils throws.
     */
    private String getDes(Object obj) {
        String value = "";
        try {
            value = JsonUtils.toJson(obj);
        } catch (BmJsonException e) {
            LogUtils.e(TAG, "getDes fail! " + e);
        }
        return value;
    }

}
