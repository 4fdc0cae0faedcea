/*
 * Sends function timings to a monitoring platform through one shared MetricBatch, each tagged with
 * platform, app, OS, SDK and library versions and the function name. init must run first, because
 * it fills the static version fields and creates the batch that getCommonParams and reportFuncTime
 * read. recordTime gathers samples on a reporter instance and hands their average to
 * reportFuncTime. reportFuncTime adds the value metric, then the tags, and sends them.
 */
package com.meituan.imgproc;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.monitor.MonitorEnv;
import com.dianping.monitor.impl.MetricBatch;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MonitorReporter {
    // 监控平台的id
    public static final int monitorId = 427;
    public static String appName;
    public static String appVersion;
    public static String sdkVersion;
    public static String libVersion;
    public static MonitorReporter instance;
    public static MetricBatch monitor;
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public long sampleCount = 0;
    public float totalTime = 0;

    /**
     * Builds the shared tag map and caches it once every value is non-null. Null values are left
     * out, and such an incomplete map is not cached. init guarantees non-null appName and
     * appVersion.
     */
    public static Map getCommonParams() {
        // Fast path once a complete map is cached. Because commonParams is volatile, a map
        // published by one thread is seen fully built by others. Concurrent first calls may each
        // build a map, and the last write wins.
        if (commonParams != null) {
            return commonParams;
        }
        ConcurrentHashMap params = new ConcurrentHashMap();
        params.put("platform", "android");
        // The &= does not short-circuit, so every later key is still tried after an earlier value
        // was null. Only the completeness flag turns false.
        boolean complete = putIfNotNull(params, "app_name", MonitorReporter.appName);
        complete &= putIfNotNull(params, "app_ver", MonitorReporter.appVersion);
        complete &= putIfNotNull(params, "sys_ver", MonitorEnv.getOsVersion());
        complete &= putIfNotNull(params, "sdk_ver", MonitorReporter.sdkVersion);
        complete &= putIfNotNull(params, "lib_ver", MonitorReporter.libVersion);
        if (complete) {
            commonParams = params;
        }

        return params;
    }

    private static boolean putIfNotNull(Map map, String key, Object value) {
        if (value == null) {
            return false;
        }
        map.put(key, value);
        return true;
    }

    public static volatile ConcurrentHashMap commonParams = null;

    public MonitorReporter() {
    }

    public static MonitorReporter getInstance() {
        if (MonitorReporter.instance == null) {
            synchronized (MonitorReporter.class) {
                if (MonitorReporter.instance == null) {
                    MonitorReporter.instance = new MonitorReporter();
                }
            }
        }
        return MonitorReporter.instance;
    }

    public static void reportFuncTime(String funcName, float time) {
        try {
            // Holds just the one value metric. Tags go into a separate map below, so the value
            // never reaches addTag's String cast.
            ConcurrentHashMap keyValueMap = new ConcurrentHashMap();
            keyValueMap.put("IMGPROC_PROCESS_TIME", time);
            MetricBatch monitor = MonitorReporter.monitor;
            // 增加值类型的指标
            if (monitor != null && keyValueMap.size() > 0) {
                for (Map.Entry entry : (Set<Map.Entry>) keyValueMap.entrySet()) {
                    monitor.addMetric((String) entry.getKey(),
                            Collections.singletonList(entry.getValue()));
                }
            }

            keyValueMap = new ConcurrentHashMap();
            keyValueMap.putAll(getCommonParams());
            // ConcurrentHashMap rejects null values, so a null funcName throws here and the catch
            // drops the whole report without sending.
            keyValueMap.put("func_name", funcName);

            MetricBatch tagBatch = MonitorReporter.monitor;
            // 增加标记类型的指标
            if (tagBatch != null && keyValueMap.size() > 0) {
                for (Map.Entry entry : (Set<Map.Entry>) keyValueMap.entrySet()) {
                    tagBatch.addTag((String) entry.getKey(), (String) entry.getValue());
                }
            }
            // Sends the metrics and tags added above. If init has not created the batch, the
            // resulting exception is swallowed like any other failure.
            MonitorReporter.monitor.send();
        } catch (Exception ignored) {
        }
    }

    public void recordTime(long time, String funcName) {
        sampleCount++;
        try {
            totalTime += time;
            // sampleCount is incremented before this check, so it is at least 1 and each call
            // reports its own sample. For example, time 40 gives 40 / 1 = 40.0, and then both
            // counters reset to zero.
            if (sampleCount >= 1) {
                // 上报平均值
                totalTime = totalTime / sampleCount;

                reportFuncTime(funcName, totalTime);

                totalTime = 0;
                sampleCount = 0;
            }
        } catch (Exception ignored) {
        }
    }

    public void init(Context context) {
        // 在调用高频上报接口前调用此方法完成初始化即可
        MonitorReporter.libVersion = "0.0.24";
        MonitorReporter.sdkVersion = "0.0.24";
        String name;
        synchronized (this) {
            if (TextUtils.isEmpty(MonitorReporter.appName)) {
                try {
                    int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
                    MonitorReporter.appName = context.getResources().getString(labelRes);
                } catch (Exception ignored) {
                }
            }
            // Only null is replaced. A name still empty after a failed lookup, or a label that
            // resolves to an empty string, stays empty.
            if (MonitorReporter.appName == null) {
                MonitorReporter.appName = "unknown";
            }
            name = MonitorReporter.appName;
        }
        MonitorReporter.appName = name;
        String version;
        synchronized (this) {
            if (TextUtils.isEmpty(MonitorReporter.appVersion)) {
                try {
                    MonitorReporter.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (Exception ignored) {
                }
            }
            if (MonitorReporter.appVersion == null) {
                MonitorReporter.appVersion = "unknown";
            }
            version = MonitorReporter.appVersion;
        }
        MonitorReporter.appVersion = version;
        // Created once. Later init calls keep the existing batch and its monitor id.
        if (MonitorReporter.monitor == null) {
            MonitorReporter.monitor = new MetricBatch(MonitorReporter.monitorId, context);
        }
    }
}
