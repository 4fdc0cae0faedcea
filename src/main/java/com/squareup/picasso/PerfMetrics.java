/*
 * Per-request image loading metrics: timestamps, durations, sizes, cache and error details are
 * filled into public fields, then flattened into string-keyed maps for reporting. A static
 * listener list, active only while listening is true, is notified at the beginning and end of a
 * request through snapshots copied under the list's lock. finish and setReportCallback synchronize
 * on the instance, so a report task runs whether it is set before or after finish. The static
 * enabled flag turns both into no-ops.
 */
package com.squareup.picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class PerfMetrics {

    /**
     * When false, finish and setReportCallback return at once and no report task runs.
     */
    public static boolean enabled = true;

    public String originalUrl;
    public String transformedUrl;
    public String originalSize;
    public String bitmapSize;
    public boolean transformed;

    public String bitmapType;

    public long readCacheDuration;
    public long queuingDuration;
    public long queuingDurationCache;
    public long urlTransformDuration;
    public long totalDuration;
    public long downloadDuration;
    public long downloadSize;
    public long decodeDuration;
    public long transformDuration;
    public long optimizeStrategy;
    public boolean appContext;
    public long startReqImgTime;
    public long endReqImgTime;
    public int cacheType = -1;
    public long startCacheTime;
    public long startQueueTime;
    public long startDownloadTime;
    public long startDecodeTime;
    public long startTransformTime;
    public boolean success;
    public boolean decodeSuccess;
    public boolean downloadSuccess;

    public int hitRequestCache;
    public int bitmapWidth;
    public int bitmapHeight;
    public int originalWidth;
    public int originalHeight;
    public long bitmapPixel;
    public int bitmapPixelLevel;

    public int frameCount;
    public boolean animation;

    public int serverType;
    public boolean systemError;
    public int errorCode;
    public String customizedExtra;

    public boolean webpHashHit;

    public String errorMessage;
    public String subErrorMessage;

    public String mimeType;
    public String cacheStrategy;
    public boolean adaptiveCrop;

    public int viewWidth;
    public int viewHeight;
    public String viewSize;

    public String module;
    public boolean venusDomain;

    /**
     * Both start at -1 in the constructor and are copied into the duration map as they are.
     */
    public int cacheTaskCount;
    public int sourceTaskCount;

    public com.meituan.metrics.traffic.report.ReportTask reportCallback;
    /**
     * Written in finish and read in setReportCallback, both under the instance lock.
     */
    public volatile boolean finished;

    /**
     * Guarded by its own monitor; the notify methods iterate over a copy, so listeners can be
     * added while others are being called.
     */
    public static final ArrayList<ReportListener> listeners = new ArrayList<>();
    /**
     * Gates addListener and both notify methods; turning it off stops notifications but keeps
     * listeners already added.
     */
    public static volatile boolean listening = false;

    public static void setListening(boolean flag) {
        listening = flag;
    }

    /**
     * If listening turns false between the two reads, an empty list is used and no listener is
     * called.
     */
    public static void notifyBegin(PerfMetrics m, boolean isPrefetch) {
        if (!listening) {
            return;
        }
        List<ReportListener> all;
        if (!listening) {
            all = Collections.emptyList();
        } else {
            // The copy is taken under the lock so listener callbacks run outside it; a listener
            // added meanwhile is first seen on the next call.
            synchronized (listeners) {
                all = new ArrayList<>(listeners);
            }
        }
        for (ReportListener listener : all) {
            listener.onBegin(m, isPrefetch);
        }
    }

    /**
     * Same gating and snapshotting as notifyBegin, passing status and errorCode through unchanged.
     */
    public static void notifyEnd(PerfMetrics m, int status, long errorCode) {
        if (!listening) {
            return;
        }
        List<ReportListener> all;
        if (!listening) {
            all = Collections.emptyList();
        } else {
            synchronized (listeners) {
                all = new ArrayList<>(listeners);
            }
        }
        for (ReportListener listener : all) {
            listener.onEnd(m, status, errorCode);
        }
    }

    /**
     * Primitive arguments are autoboxed and never null, so for them this always inserts.
     */
    public static void putIfNotNull(Object value, String key, HashMap<String, Object> metrics) {
        if (value != null) {
            metrics.put(key, value);
        }
    }

    /**
     * Zero values are left out of the map instead of being written as 0.
     */
    public static void putIfNonZero(String key, HashMap<String, Object> metrics, long value) {
        if (value != 0L) {
            metrics.put(key, value);
        }
    }

    /**
     * 添加性能监控监听器
     */
    public static void addListener(ReportListener listener) {
        // Listeners offered while listening is false are dropped, not queued; duplicates are found
        // with contains, which compares by equals.
        if (!listening || listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Both hooks are empty, so subclasses override only the ones they need.
     */
    public abstract static class ReportListener {

        public void onBegin(PerfMetrics perf, boolean isPrefetch) {
        }

        /**
         * 图片加载完成回调
         */
        public void onEnd(PerfMetrics perf, int status, long extraErrorCode) {
        }
    }

    /**
     * optimizeStrategy, serverType and finished repeat their default values; the task counts start
     * at -1 and appContext at true.
     */
    public PerfMetrics() {
        cacheType = -1;
        optimizeStrategy = 0L;
        serverType = 0;
        finished = false;
        cacheTaskCount = -1;
        sourceTaskCount = -1;
        appContext = true;
    }

    public final synchronized void finish() {
        if (!enabled) {
            return;
        }
        // Set before the task runs, so a later setReportCallback runs its task at once instead of
        // storing it.
        finished = true;
        if (reportCallback != null) {
            reportCallback.run();
        }
    }

    public final void setError(Exception e) {
        if (e == null) {
            // A null exception yields -1001 with a fixed message; any exception yields -1003 with
            // its own message. Both codes are negative, so buildFullMap then reports isSystemError
            // as true.
            this.errorMessage = "only cache, but resource not found";
            errorCode = -1001;
        } else {
            this.errorMessage = e.getMessage();
            errorCode = -1003;
        }
    }

    public final synchronized void setReportCallback(com.meituan.metrics.traffic.report.ReportTask runnable) {
        if (!enabled) {
            return;
        }
        // After finish, the task runs at once on the caller's thread; before finish, it replaces
        // any earlier task and waits for finish.
        if (finished) {
            runnable.run();
        } else {
            this.reportCallback = runnable;
        }
    }

    /**
     * Example: readCacheDuration 0 and downloadDuration 120 give a map with downloadDuration 120
     * and no readCacheDuration key; totalDuration is written even when it is 0.
     */
    public final HashMap<String, Object> buildDurationMap() {
        HashMap<String, Object> metrics = new HashMap<>();
        putIfNonZero("readCacheDuration", metrics, readCacheDuration);
        putIfNonZero("queuingDuration", metrics, queuingDuration);
        putIfNonZero("queuingDurationCache", metrics, queuingDurationCache);
        putIfNonZero("urlTransformDuration", metrics, urlTransformDuration);
        metrics.put("totalDuration", totalDuration);
        putIfNonZero("downloadDuration", metrics, downloadDuration);
        putIfNonZero("decodeDuration", metrics, decodeDuration);
        putIfNonZero("bitmapPixel", metrics, bitmapPixel);
        putIfNonZero("transformDuration", metrics, transformDuration);
        putIfNonZero("downloadSize", metrics, downloadSize);

        // These keys are always present, holding null or fixed values.
        metrics.put("server-ip", null);
        metrics.put("M-TraceId", null);
        metrics.put("webpQuality", -1);
        metrics.put("cacheTaskCount", cacheTaskCount);
        metrics.put("sourceTaskCount", sourceTaskCount);
        metrics.put("coreTaskCount", -1);
        return metrics;
    }

    public final HashMap<String, Object> buildReportMap() {
        // Starts from buildFullMap, so it also updates systemError.
        HashMap<String, Object> metrics = buildFullMap();
        // Same thresholds as in buildFullMap: a totalDuration of 5001 gives true and 5000 gives
        // false; decodeDuration likewise turns true above 200.
        metrics.put("isTotalOverTime", totalDuration > 5000);
        metrics.put("isDecodeOverTime", decodeDuration > 200);
        metrics.put("errorMsg", errorMessage);
        // Overwrites the isSuccess value written by buildFullMap with false.
        putIfNotNull(false, "isSuccess", metrics);
        return metrics;
    }

    public final HashMap<String, Object> buildFullMap() {
        // Side effect: systemError is recomputed from errorCode on every call, so -1003 gives true
        // and 0 gives false.
        systemError = errorCode < 0;
        HashMap<String, Object> metrics = new HashMap<>();
        putIfNotNull(false, "shrinked", metrics);
        putIfNotNull(originalSize, "originalSize", metrics);
        // The timestamps are longs, so each key is written even when its time is 0.
        putIfNotNull(startReqImgTime, "t1_startReqImgT", metrics);
        putIfNotNull(startCacheTime, "t2_startReqCacheT", metrics);
        putIfNotNull(startQueueTime, "t3_startQueueingT", metrics);
        putIfNotNull(startDownloadTime, "t4_startDownloadT", metrics);
        putIfNotNull(startDecodeTime, "t5_startDecodeT", metrics);
        putIfNotNull(startTransformTime, "t6_startTransformT", metrics);
        putIfNotNull(endReqImgTime, "t7_endReqImgT", metrics);

        putIfNotNull(success, "isSuccess", metrics);
        putIfNotNull(false, "isPrefetch", metrics);
        putIfNotNull(originalUrl, "originalUrl", metrics);
        putIfNotNull(transformedUrl, "transformedUrl", metrics);

        putIfNotNull(bitmapSize, "bitmapSize", metrics);
        putIfNotNull(decodeSuccess, "isDecodeSuccess", metrics);
        putIfNotNull(downloadSuccess, "isDownloadSuccess", metrics);
        putIfNotNull(hitRequestCache, "hitRequestCache", metrics);
        putIfNotNull(0, "maxConcurrentCount", metrics);
        putIfNotNull(bitmapType, "bitmapType", metrics);
        putIfNotNull(module, "module", metrics);
        // The module value is written under both module and businessSceneId.
        putIfNotNull(module, "businessSceneId", metrics);
        putIfNotNull(transformed, "isTransformed", metrics);
        putIfNotNull(viewSize, "viewSize", metrics);

        putIfNonZero("currentDownloadCount", metrics, 0);
        putIfNotNull(mimeType, "mimeType", metrics);
        putIfNotNull(subErrorMessage, "subErrMsg", metrics);

        metrics.put("netErrCode", 0);
        metrics.put("isVenusDomain", venusDomain);
        metrics.put("isAnimation", animation);
        metrics.put("frameCount", frameCount);
        metrics.put("serverType", serverType);
        metrics.put("isSystemError", systemError);
        metrics.put("bitmapPixelLevel", bitmapPixelLevel);
        metrics.put("view_width", viewWidth);
        metrics.put("view_height", viewHeight);
        metrics.put("bitmap_width", bitmapWidth);
        metrics.put("bitmap_height", bitmapHeight);
        metrics.put("original_width", originalWidth);
        metrics.put("original_height", originalHeight);
        metrics.put("cacheType", cacheType);
        metrics.put("errCode", errorCode);
        metrics.put("cacheStrategy", cacheStrategy);
        metrics.put("adaptiveCropStrategy", adaptiveCrop);
        metrics.put("isTotalOverTime", totalDuration > 5000);
        metrics.put("isDecodeOverTime", decodeDuration > 200);
        metrics.put("hitWebpHash", webpHashHit);
        metrics.put("optimizeStrategy", optimizeStrategy);
        metrics.put("webpQualityReason", null);
        metrics.put("isAppContext", appContext);

        metrics.put("coreQueueStrategy", false);
        metrics.put("useCoreQueue", false);
        metrics.put("coreQueueAB", null);
        metrics.put("customizedExtra", customizedExtra);
        return metrics;
    }
}
