/*
 * Collects device load data for page reports. A singleton samples process CPU usage every 500 ms
 * on its own scheduled thread into a time-ordered set. It also fetches resource snapshots from a
 * ResourceWatermark found through the service loader and attaches them to events. From the
 * snapshots of a start event and an end event it then builds a water_mark JSON object, together
 * with the CPU samples taken between the two. startCPUMonitor must have run for cpu_details to
 * hold samples, and sampling stops by itself once more than 20 samples have been taken since the
 * last start call.
 */
package com.meituan.android.common.weaver.impl;

import android.os.Process;
import android.os.SystemClock;

import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.WeaverEvent;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtil;
import com.meituan.android.common.weaver.interfaces.ffp.IWatermark;
import com.meituan.metrics.ResourceWatermark;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WatermarkInfo {
    /**
     * Keys that getWatermarkInfo adds to each snapshot and that addWatermarkInfoForReport reads
     * back.
     */
    private static final String watermarkAPIDuration = "APIDuration";
    private static final String loadScore = "loadScore";
    private static final String loadLevel = "loadLevel";
    private static final String loadDetails = "loadDetails";

    private ResourceWatermark resourceWatermark;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance, and building it also creates the
     * scheduler thread.
     */
    public static class SingletonHolder {
        private static final WatermarkInfo INSTANCE = new WatermarkInfo();

        private SingletonHolder() {

        }
    }

    /**
     * One sampling window: startClockTime is the FFPUtil wall-clock time at which the window
     * began, and cpuUsage is the process share of all cores in percent, rounded to two decimals.
     */
    public static class CpuInfo {
        long startClockTime;
        double cpuUsage;
    }

    /**
     * LinkedHashSet keeps insertion order, which is time order, so iteration visits the oldest
     * sample first. CpuInfo has no equals, so every sample is a separate entry. Iteration holds
     * the set's own monitor, as the synchronized wrapper requires.
     */
    final private Set<CpuInfo> cpuInfoSet = Collections.synchronizedSet(new LinkedHashSet<CpuInfo>());
    /**
     * Counts samples taken since the last startCPUMonitor; once it passes maxCount the sampler
     * cancels itself and clears the set.
     */
    private AtomicInteger count = new AtomicInteger(0);
    final private int maxCount = 20;
    /**
     * At most one live sampling task; it is replaced only after it has been cancelled.
     */
    private ScheduledFuture<?> task = null;
    private final int numOfCores;
    /**
     * 500 ms, used both as the sampling period and as the tail cut-off in getCpuUsageList.
     */
    private final long DELAY_TIME;
    private final ScheduledExecutorService scheduledExecutorService;


    private WatermarkInfo() {
        numOfCores = DeviceUtil.getNumOfCores();
        DELAY_TIME = 500;
        scheduledExecutorService = Jarvis.newScheduledThreadPool(1, "ffp_watermark");
    }

    public static WatermarkInfo getInstance() {
        return WatermarkInfo.SingletonHolder.INSTANCE;
    }

    private void resetCount() {
        count.set(0);
    }

    private void addCpuInfoToSet(CpuInfo cpuInfo) {
        synchronized (cpuInfoSet) {
            cpuInfoSet.add(cpuInfo);
            // keep at most 100 samples, dropping the oldest one
            if (cpuInfoSet.size() > 100) {
                Iterator<CpuInfo> iterator = cpuInfoSet.iterator();
                if (iterator.hasNext()) {
                    iterator.next();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns the usages of samples whose window began in [start, end - 500] and prunes the set
     * while scanning. Samples before start, or starting within the last 500 ms before end, are
     * removed, and the scan stops at the first sample after end, which stays. Example: start 1000
     * and end 3000 keep 2400, remove 800 and 2700, and stop at 3100. Removed samples are gone for
     * later reports; matched ones stay in the set.
     */
    private LinkedList<Double> getCpuUsageList(long start, long end) {
        final LinkedList<Double> result = new LinkedList<>();
        synchronized (cpuInfoSet) {
            Iterator<CpuInfo> iterator = cpuInfoSet.iterator();
            while (iterator.hasNext()) {
                CpuInfo cpuInfo = iterator.next();
                long clockTime = cpuInfo.startClockTime;
                if (clockTime >= start && clockTime <= end - DELAY_TIME) {
                    result.add(cpuInfo.cpuUsage);
                    continue;
                }
                if (clockTime > end) {
                    break;
                }
                iterator.remove();
            }
        }
        return result;
    }

    /**
     * Checks and schedules without a lock of its own. startCPUMonitor calls it while holding this
     * object's monitor, and the sampler calls pauseTask under that same monitor.
     */
    public void startTask(final Runnable runnable, final long initialDelay, final long delay) {
        if (task == null || task.isCancelled()) {
            task = scheduledExecutorService.scheduleWithFixedDelay(runnable, initialDelay, delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * cancel(false) lets a sample that is already running finish; afterwards isCancelled is true,
     * so startTask may schedule a new task.
     */
    public void pauseTask() {
        if (task != null) {
            task.cancel(false);
        }
    }

    /**
     * Resets the counter even when sampling is already running, which gives the running task a
     * fresh 20-sample budget instead of starting a second task.
     */
    public synchronized void startCPUMonitor() {
        if (!RemoteConfig.sConfig.featureWatermark()) {
            return;
        }
        resetCount();
        if (task != null && !task.isCancelled()) {
            return;
        }
        startTask(new Runnable() {
            // These fields are set when the Runnable is built, so the first run, scheduled with no
            // delay, sees a window of about 0 ms. The more-than-1-ms check then skips it without
            // advancing the start values, and the next run measures from this point.
            long startSystemTime = SystemClock.uptimeMillis();
            long startCpuTime = Process.getElapsedCpuTime();
            long startClockTime = FFPUtil.currentTimeMillis();

            @Override
            public void run() {
                final long endSystemTime = SystemClock.uptimeMillis();
                final long endCpuTime = Process.getElapsedCpuTime();
                long endClockTime = FFPUtil.currentTimeMillis();
                if (startSystemTime > 0 && endSystemTime - startSystemTime > 1 && startCpuTime > 0 &&
                        numOfCores > 0) {
                    // Process CPU ms divided by wall ms times core count. Example: a 500 ms window
                    // on 8 cores with 600 ms of CPU gives 600 * 100 / 4000 = 15.0 percent.
                    final long totalCpuTime = (endSystemTime - startSystemTime) * numOfCores;
                    final long cpuTime = endCpuTime - startCpuTime;
                    float cpuUsage = (float) cpuTime * 100 / totalCpuTime;
                    double cpuUsageDouble = Math.round(cpuUsage * 100.0) / 100.0;
                    CpuInfo cpuInfo = new CpuInfo();
                    cpuInfo.startClockTime = startClockTime;
                    cpuInfo.cpuUsage = cpuUsageDouble;
                    addCpuInfoToSet(cpuInfo);
                    // Each window starts where the last one ended, so consecutive samples are
                    // contiguous.
                    startSystemTime = endSystemTime;
                    startCpuTime = endCpuTime;
                    startClockTime = endClockTime;
                    // Uses the same monitor as startCPUMonitor, so a reset of count cannot
                    // interleave with this check. On the 21st sample since the last reset, the
                    // task cancels itself and discards all stored samples, including the one just
                    // added.
                    synchronized (WatermarkInfo.this) {
                        if (count.incrementAndGet() > maxCount) {
                            pauseTask();
                            cpuInfoSet.clear();
                        }
                    }
                }
            }
        }, 0, DELAY_TIME);
    }

    /**
     * Copies one key if it is present; any exception is swallowed so that one bad field does not
     * abort the report.
     */
    private void putToJSON(JSONObject source, JSONObject target, String from, String to) {
        try {
            if (source.has(from)) {
                FFPUtil.safePut(target, to, source.opt(from));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Writes end minus start for a counter found in both snapshots. Nothing is written unless both
     * values parse to non-negative numbers, with -1 being the fallback given to the parser.
     */
    private void putToJSON(JSONObject sourceStart, JSONObject sourceEnd, JSONObject target, String from, String to) {
        long start = NumberUtils.parseLong(sourceStart.optString(from), -1);
        long end = NumberUtils.parseLong(sourceEnd.optString(from), -1);
        if (start >= 0 && end >= 0) {
            FFPUtil.safePut(target, to, end - start);
        }
    }

    /**
     * Gated on the general enable flag. getWatermarkInfo checks the watermark flag itself and
     * returns null when it is off, and that null is still set on the event.
     */
    public void addWatermarkInfoForEvent(IWatermark event) {
        if (!RemoteConfig.sConfig.enable) {
            return;
        }
        event.setWatermark(getWatermarkInfo());
    }

    public void addWatermarkInfoForReport(WeaverEvent start, WeaverEvent end, JSONObject report) {
        if (!RemoteConfig.sConfig.featureWatermark()) {
            return;
        }
        // Both events must carry non-empty IWatermark snapshots; otherwise the report is left
        // untouched.
        if (start == null || end == null) {
            return;
        }
        JSONObject result = new JSONObject();
        JSONObject startWatermark = null;
        JSONObject endWatermark = null;
        if (start instanceof IWatermark) {
            startWatermark = ((IWatermark) start).getWatermark();
        }
        if (end instanceof IWatermark) {
            endWatermark = ((IWatermark) end).getWatermark();
        }
        if (startWatermark == null || endWatermark == null) {
            return;
        }
        if (startWatermark.length() == 0 || endWatermark.length() == 0) {
            return;
        }
        // Keys ending in '+' come from the start snapshot and keys ending in '-' from the end
        // snapshot; core count and total memory come from the start only. Per-process values are
        // read from element 0 of the info array.
        try {
            putToJSON(startWatermark, result, "ncpu", "cpu_core_num");
            putToJSON(startWatermark, result, "phoneFreeMemoryByte", "mem_free+");
            putToJSON(startWatermark, result, "phoneTotalMemoryByte", "mem_total_phone");
            putToJSON(startWatermark, result, watermarkAPIDuration, "api_duration+");
            long start_nr_involuntary_switches = 0;
            JSONArray startWatermarkInfo = null;
            JSONObject startWatermarkInfoZero = null;
            if (startWatermark.has("info")) {
                startWatermarkInfo = startWatermark.getJSONArray("info");
                if (startWatermarkInfo != null && startWatermarkInfo.length() > 0) {
                    startWatermarkInfoZero = startWatermarkInfo.getJSONObject(0);
                    if (startWatermarkInfoZero != null) {
                        putToJSON(startWatermarkInfoZero, result, "appUsedJavaMemByte", "mem_java+");
                        putToJSON(startWatermarkInfoZero, result, "thermal", "thermal+");
                        putToJSON(startWatermarkInfoZero, result, "batteryLevel", "battery+");
                        if (startWatermarkInfoZero.has("nonVoluntaryCtxSwitch")) {
                            start_nr_involuntary_switches = startWatermarkInfoZero.getLong("nonVoluntaryCtxSwitch");
                        }
                    }
                }
            }
            long end_nr_involuntary_switches = 0;
            JSONArray endWatermarkInfo = null;
            JSONObject endWatermarkInfoZero = null;
            putToJSON(endWatermark, result, "phoneFreeMemoryByte", "mem_free-");
            putToJSON(endWatermark, result, watermarkAPIDuration, "api_duration-");
            if (endWatermark.has("info")) {
                endWatermarkInfo = endWatermark.getJSONArray("info");
                if (endWatermarkInfo != null && endWatermarkInfo.length() > 0) {
                    endWatermarkInfoZero = endWatermarkInfo.getJSONObject(0);
                    if (endWatermarkInfoZero != null) {
                        putToJSON(endWatermarkInfoZero, result, "appUsedJavaMemByte", "mem_java-");
                        putToJSON(endWatermarkInfoZero, result, "thermal", "thermal-");
                        putToJSON(endWatermarkInfoZero, result, "batteryLevel", "battery-");
                        if (endWatermarkInfoZero.has("nonVoluntaryCtxSwitch")) {
                            end_nr_involuntary_switches = endWatermarkInfoZero.getLong("nonVoluntaryCtxSwitch");
                        }
                    }
                }
            }
            // A side without nonVoluntaryCtxSwitch counts as 0, so the difference falls back to
            // the other side's raw value, negated when only the start has it.
            FFPUtil.safePut(result, "nr_involuntary_switches", end_nr_involuntary_switches - start_nr_involuntary_switches);
            // Counter differences need element 0 of the info array on both sides.
            if (startWatermarkInfoZero != null && endWatermarkInfoZero != null) {
                putToJSON(startWatermarkInfoZero, endWatermarkInfoZero, result, "blockingGcCount", "block_gc_count");
                putToJSON(startWatermarkInfoZero, endWatermarkInfoZero, result, "blockingGcTime", "block_gc_time");
                putToJSON(startWatermarkInfoZero, endWatermarkInfoZero, result, "gcCount", "gc_count");
                putToJSON(startWatermarkInfoZero, endWatermarkInfoZero, result, "gcTime", "gc_time");
            }

            final long startSystemTime = startWatermark.has("systemTime") ? startWatermark.getLong("systemTime") : 0;
            final long startCpuTime = startWatermark.has("cpuAppTime") ? startWatermark.getLong("cpuAppTime") : 0;

            final long endSystemTime = endWatermark.has("systemTime") ? endWatermark.getLong("systemTime") : 0;
            final long endCpuTime = endWatermark.has("cpuAppTime") ? endWatermark.getLong("cpuAppTime") : 0;

            double value = 0;
            double ratio = 100;
            double precision = 100.0;

            // Same usage formula and two-decimal rounding as the sampler, applied to the whole
            // span between the snapshots; cpu_avg stays 0 when a time is missing or the span is 1
            // ms or less.
            if (startSystemTime > 0 && endSystemTime - startSystemTime > 1 && startCpuTime > 0 && numOfCores > 0) {
                final long totalCpuTime = (endSystemTime - startSystemTime) * numOfCores;
                final long cpuTime = endCpuTime - startCpuTime;
                float cpuUsage = (float) cpuTime * 100 / totalCpuTime;
                value = Math.round(cpuUsage * ratio) / precision;
            }

            FFPUtil.safePut(result, "cpu_avg", value);
            // Has no guard: when the start systemTime is missing, this is the raw end value.
            FFPUtil.safePut(result, "time", endSystemTime - startSystemTime);
            // Uses the creation times of the two events and, as a side effect, prunes the shared
            // sample set.
            FFPUtil.safePut(result, "cpu_details", getCpuUsageList(start.createMs(), end.createMs()));

            putToJSON(startWatermark, result, loadScore, "load_score+");
            putToJSON(startWatermark, result, loadLevel, "load_level+");
            putToJSON(startWatermark, result, loadDetails, "load_details+");
            putToJSON(endWatermark, result, loadScore, "load_score-");
            putToJSON(endWatermark, result, loadLevel, "load_level-");
            putToJSON(endWatermark, result, loadDetails, "load_details-");
            // Written last, so a JSONException from getJSONArray or getLong leaves the report
            // without water_mark.
            FFPUtil.safePut(report, "water_mark", result);
        } catch (JSONException e) {
            Logger.getLogger().d("addWatermarkInfo Exception", e.getLocalizedMessage());
        }
    }

    public JSONObject getWatermarkInfo() {
        if (!RemoteConfig.sConfig.featureWatermark()) {
            return null;
        }
        try {
            final JSONObject rst;
            // Lazily takes the first implementation registered under resource_watermark; when none
            // is found, the lookup is tried again on the next call.
            if (resourceWatermark == null) {
                List<?> resourceWatermarks = ServiceLoader.loadAll(ResourceWatermark.class, "resource_watermark");
                if (resourceWatermarks != null && !resourceWatermarks.isEmpty()) {
                    resourceWatermark = (ResourceWatermark) resourceWatermarks.get(0);
                }
            }
            if (resourceWatermark != null) {
                // Times the snapshot call itself; the duration is stored only in a non-empty
                // result.
                final long start = FFPUtil.currentTimeMillis();
                rst = resourceWatermark.watermark(ResourceWatermark.PerfMode.MID, null);
                final long duration = FFPUtil.currentTimeMillis() - start;
                Logger.getLogger().d("watermark API Duration time :", duration);
                if (rst != null && rst.length() > 0) {
                    rst.put(watermarkAPIDuration, duration);
                }
                ResourceWatermark.LoadInfo loadInfo = resourceWatermark.getLoadInfo();
                // Load info is added to any non-null result, even an empty one.
                if (rst != null && loadInfo != null) {
                    rst.put(loadScore, loadInfo.score);
                    rst.put(loadLevel, loadInfo.level);
                    rst.put(loadDetails, loadInfo.details);
                }
                return rst;
            }
        } catch (Throwable e) {
            Logger.getLogger().d("getWatermarkInfo Exception", e.getLocalizedMessage());
        }
        return null;
    }
}
