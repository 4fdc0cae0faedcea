/*
 * Interface for components that take snapshots of resource usage as JSON, optionally given a
 * pending CPU usage Future and a performance mode, and that can report a device load level. ResKey
 * and LoadInfo's KEY_ constants hold the string keys. LoadInfo carries a level, score, alpha and
 * JSON blocks and serialises them to a JSON string. getLoadInfo and
 * registerLoadLevelChangeListener have defaults that do nothing, so implementers that do not track
 * load need no code for them, and callers must handle a null LoadInfo.
 */
package com.meituan.metrics;

import androidx.annotation.Keep;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * Keep stops shrinking tools from removing or renaming this interface and its members.
 */
@Keep
public interface ResourceWatermark {

    class ResKey {
        public static final String INFO = "info";
        public static final String APP_CPU_USAGE_FROM_INIT_2_NOW = "appCpuUsageFromInit2Now";
        public static final String APP_CPU_USAGE_LATEST = "appCpuUsageLatest";
        public static final String APP_CPU_USAGE_USER_DEFINE = "appCpuUsageUserDefine";
        public static final String APP_N_THREADS = "appNThreads";
        public static final String COLLECT_COUNT = "collectCount";
        public static final String COLLECT_TIME = "collectTime";
        public static final String GC_COUNT = "gcCount";
        public static final String BLOCKING_GC_COUNT = "blockingGcCount";
        public static final String GC_TIME = "gcTime";
        public static final String BLOCKING_GC_TIME = "blockingGcTime";
        public static final String APP_RSS_BYTE = "appRssByte";
        public static final String APP_USED_JAVA_MEM_BYTE = "appUsedJavaMemByte";
        public static final String APP_FREE_JAVA_MEM_BYTE = "appFreeJavaMemByte";
        public static final String APP_LIBC_MEM_BYTE = "appLibcMemByte";
        public static final String APP_PSS_BYTE = "appPssByte";
        public static final String APP_UPGRADE = "appUpgrade";
        public static final String NCPU = "ncpu";
        public static final String PHONE_THERMAL = "thermal";
        public static final String PHONE_FREE_MEMORY_BYTE = "phoneFreeMemoryByte";
        public static final String PHONE_TOTAL_MEMORY_BYTE = "phoneTotalMemoryByte";
        public static final String BATTERY_TEMPERATURE = "batteryTemperature";
        public static final String BATTERY_LEVEL = "batteryLevel";
        public static final String NON_VOLUNTARY = "nonVoluntaryCtxSwitch";
        public static final String LATEST_DURATION_MS = "LatestDurationMs";

    }

    /**
     * The three overloads differ only in whether a CPU Future and a PerfMode are given;
     * getCpuUsageFuture returns the same Future type these take.
     */
    JSONObject watermark(Future<Double> cpuFuture);

    JSONObject watermark(PerfMode perfMode, Future<Double> cpuFuture);

    JSONObject watermark();

    Future<Double> getCpuUsageFuture();

    /**
     * Declared order is HIGH, MID, LOW, so the ordinals run 0 to 2 from HIGH down.
     */
    enum PerfMode{
        HIGH,
        MID,
        LOW
    }

    /**
     * Source-only annotation with no members that goes with the LOAD_LEVEL strings below; three of
     * them equal PerfMode names, and NONE has no PerfMode counterpart.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LoadLevel {
    }

    String LOAD_LEVEL_LOW = "LOW";
    String LOAD_LEVEL_MID = "MID";
    String LOAD_LEVEL_HIGH = "HIGH";
    String LOAD_LEVEL_NONE = "NONE";

    /**
     * Default for implementers without load tracking; callers get null.
     */
    default LoadInfo getLoadInfo() {
        return null;
    }

    /**
     * The default drops the listener, so it is never called unless an implementation overrides
     * this.
     */
    default void registerLoadLevelChangeListener(LoadLevelChangeListener listener) {
        // no-op
    }

    interface LoadLevelChangeListener {
        void onLoadLevelChange(LoadInfo loadInfo);
    }

    /**
     * Plain mutable holder with public fields and no validation; score defaults to 0, alpha to
     * 0.0, and the rest to null.
     */
    class LoadInfo {
        public static final String KEY_TOP_LOAD_KEY = "topKey";
        public static final String KEY_LOAD_LEVEL = "level";
        public static final String KEY_LOAD_SCORE = "score";
        public static final String KEY_LOAD_ALPHA = "alpha";
        public static final String KEY_LOAD_DETAILS = "details";
        public static final String KEY_LOAD_ADOPT = "adopt";
        public static final String KEY_LOAD_CPU = "cpu";
        public static final String KEY_LOAD_MEMORY = "mem";
        public static final String KEY_LOAD_BATTERY = "battery";
        public static final String KEY_LOAD_THERMAL = "thermal";
        public static final String KEY_CPU_COEFFICIENT = "cpuCoefficient";
        public static final String KEY_MEMORY_COEFFICIENT = "memoryCoefficient";
        public static final String KEY_BATTERY_COEFFICIENT = "batteryCoefficient";
        public static final String KEY_THERMAL_COEFFICIENT = "thermalCoefficient";
        public static final String KEY_COEFFICIENT = "coefficient";

        public String level;
        public int score;
        public double alpha;
        public JSONObject details;
        public JSONObject adopt;
        public JSONObject coefficient;

        @Override
        public String toString() {
            JSONObject object = new JSONObject();
            try {
                object.put(KEY_LOAD_LEVEL, level);
                object.put(KEY_LOAD_SCORE, score);
                object.put(KEY_LOAD_ALPHA, alpha);
                object.put(KEY_LOAD_DETAILS, details);
                object.put(KEY_COEFFICIENT, coefficient);
                object.put(KEY_LOAD_ADOPT, adopt);
                return object.toString();
            } catch (Throwable ignore) {
            }
            // Reached only after a throwable, returning the keys added before it.
            return object.toString();
        }
    }
}
