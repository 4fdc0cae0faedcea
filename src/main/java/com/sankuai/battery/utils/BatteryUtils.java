/*
 * Static helpers for battery and thermal monitoring: reading device state (CPU share, thermal
 * status, brightness, charging), keeping one-minute windows of network traffic, ranking hosts by
 * traffic, and closing out per-page statistics. registerTrafficListeners fills two record queues
 * from Metrics callbacks. pruneOldTraffic trims those queues, plus a timestamp queue, to the last
 * minute; both methods act on the queue objects the caller passes in. finishPage combines
 * statistics from PowerLevelStatisticsManager with a live heap reading and appends a copy made by
 * copyPage to the caller's list. The shared gson instance serves both toJson and
 * parseThermalEvents.
 */
package com.sankuai.battery.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.listener.MetricsNetworkInterceptor;
import com.meituan.metrics.traffic.listener.OnTrafficInterceptedListener;
import com.meituan.metrics.util.DeviceUtil;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.battery.core.PowerLevelStatisticsManager;
import com.sankuai.battery.event.ThermalDetail;
import com.sankuai.battery.event.ThermalStatusEvent;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class BatteryUtils {
    public static final Gson gson = new Gson();

    public static String toJson(ConcurrentHashMap map) {
        return gson.toJson(map);
    }

    /**
     * 读取第一行文字
     */
    public static String readFirstLine(String filename) {
        // Returns null for an empty name, for a missing or unreadable file, or for an empty file.
        // Try-with-resources closes the file on every path.
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        try (
            RandomAccessFile randomAccessFile = new RandomAccessFile(filename, "r")) {
            // readLine turns each byte into one char without charset decoding, so only ASCII text
            // reads back as written.
            return randomAccessFile.readLine();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 删除距离现在60000毫秒外的流量数据
     */
    public static synchronized void pruneOldTraffic(ConcurrentLinkedQueue<TrafficRecord> newItemList, ConcurrentLinkedQueue<TrafficRecord> currentTrafficContainer,
                                                    ConcurrentLinkedQueue<Long> lastTrafficRecords) {
        // All three queues share one cutoff, one minute before now. With now at 1,000,000 ms the
        // cutoff is 940,000, so an entry at 939,999 is removed and one at 940,000 stays. Entries
        // must hold wall-clock milliseconds for the comparison to hold. The method is synchronized
        // on the class, so two prune calls never interleave.
        long cutoffTime = System.currentTimeMillis() - 60000;
        newItemList.removeIf(new TrafficRecordStartFilter(cutoffTime));
        currentTrafficContainer.removeIf(new TrafficRecordStartTimeFilter(cutoffTime));
        lastTrafficRecords.removeIf(new TimestampBeforePredicate(cutoffTime));
    }

    /**
     * 注册监听
     */
    public static void registerTrafficListeners(final ConcurrentLinkedQueue<TrafficRecord> newItemList, final ConcurrentLinkedQueue<TrafficRecord> currentTrafficContainer) {
        // Every non-null record from the interceptor goes to newItemList unchanged.
        Metrics.getInstance().registerTrafficListener(new MetricsNetworkInterceptor() {
            @Override
            public void onNetworkTraffic(TrafficRecord record) {
                if (record != null) {
                    newItemList.add(record);
                }
            }
        });

        Metrics.getInstance().registerTrafficListener(new OnTrafficInterceptedListener() {
            @Override
            public void onTrafficIntercepted(String url, long rxBytes, long txBytes, Map<String, List<String>> reqHeaders, Map<String, List<String>> rspHeaders) {
                // Callbacks with no bytes in either direction are dropped. Otherwise total is the
                // sum: 300 received and 0 sent give 300.
                if (rxBytes > 0 || txBytes > 0) {
                    TrafficRecord record = new TrafficRecord(url);
                    record.rxBytes = rxBytes;
                    record.txBytes = txBytes;
                    record.total = rxBytes + txBytes;
                    currentTrafficContainer.add(record);
                }
            }
        });
    }

    /**
     * A field-by-field copy, so the stored snapshot keeps its values when the original page object
     * is changed or reused.
     */
    public static ThermalDetail.TimeSlice.Page copyPage(ThermalDetail.TimeSlice.Page page) {
        ThermalDetail.TimeSlice.Page page1 = new ThermalDetail.TimeSlice.Page();
        page1.setPageName(page.getPageName());
        page1.setPageId(page.getPageId());
        page1.setFragmentName(page.getFragmentName());
        page1.setStartTime(page.getStartTime());
        page1.setStartTimestamp(page.getStartTimestamp());
        page1.setEndTime(page.getEndTime());
        page1.setEndTimestamp(page.getEndTimestamp());
        page1.setDuration(page.getDuration());
        page1.setCpuUsageMax(page.getCpuUsageMax());
        page1.setCpuUsageAverage(page.getCpuUsageAverage());
        page1.setMemoryUsageMax(page.getMemoryUsageMax());
        page1.setMemoryUsageAverage(page.getMemoryUsageAverage());
        page1.setRequestCount(page.getRequestCount());
        page1.setTrafficTotal(page.getTrafficTotal());
        page1.setLocationCount(page.getLocationCount());
        page1.setPowerLevel(page.getPowerLevel());
        return page1;
    }

    public static double calculateCpuUsage(long startUptime, long startCpuTime) {
        long uptimeMillis = SystemClock.uptimeMillis();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int numOfCores = DeviceUtil.getNumOfCores();
        // Returns 0 when either start value is unset, fewer than 2 ms have passed, or the core
        // count is unknown; this also avoids dividing by zero.
        if (startUptime <= 0 || uptimeMillis - startUptime <= 1 || startCpuTime <= 0 || numOfCores <= 0) {
            return 0.0d;
        }
        // Gives process CPU time as a percentage of the whole device's capacity over the interval:
        // 400 ms of CPU in 1000 ms on 4 cores gives 400*100/(1000*4) = 10.0. The math runs in
        // float before widening to double.
        return ((((float) (elapsedCpuTime - startCpuTime)) * 100.0f) / ((float) ((uptimeMillis - startUptime) * ((long) numOfCores))));
    }

    public static int getThermalStatus(Context context) {
        PowerManager powerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // getCurrentThermalStatus needs API 29. Older systems get -1, which lies outside the range
        // of the PowerManager status constants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return powerManager.getCurrentThermalStatus();
        }
        return -1;
    }

    public static long getTodayStartMillis() {
        Calendar instance = Calendar.getInstance();
        //"获取当前时间的0时0分0秒0毫秒对应的时间戳"
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        // Calendar.getInstance uses the device's default time zone, so this is local midnight, not
        // UTC midnight.
        return instance.getTimeInMillis();
    }

    /**
     * 获取屏幕亮度，按0-255的取值换算为比例
     */
    public static float getScreenBrightness(Context activity) {
        int i = -1;
        try {
            i = Settings.System.getInt(activity.getContentResolver(), "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            XLog.e("BatteryUtils", "getScreenBrightness error:", e.getLocalizedMessage());
        }
        // The value is not clamped. A setting of 128 gives about 0.502. A missing setting leaves i
        // at -1 and returns about -0.0039, so a negative result marks failure.
        return (((float) i) * 1.0f) / 255.0f;
    }

    public static LinkedHashMap topHostTraffic(ArrayList<TrafficRecord> records, int limit, boolean countRequests) {
        LinkedHashMap hostTotals = new LinkedHashMap();
        // An empty list or a non-positive limit returns an empty map.
        if (records.isEmpty() || limit <= 0) {
            return hostTotals;
        }
        Iterator<TrafficRecord> it = records.iterator();
        while (it.hasNext()) {
            TrafficRecord next = it.next();
            if (next != null && next.getUrl() != null) {
                // URLs without a host yield a null key, and all such records are grouped together
                // under it.
                String host = Uri.parse(next.getUrl()).getHost();
                if (hostTotals.containsKey(host)) {
                    Long current = (Long) hostTotals.get(host);
                    if (current == null) {
                        current = 0L;
                    }
                    // Either counts requests or sums total bytes per host. Records for a.com with
                    // 100 and 30 bytes and for b.com with 50 give a.com=130 and b.com=50, or 2 and
                    // 1 when counting.
                    hostTotals.put(host, countRequests ? Long.valueOf(current.longValue() + 1) : Long.valueOf(current.longValue() + next.total));
                } else {
                    hostTotals.put(host, countRequests ? 1L : next.total);
                }
            }
        }
        List entries = new ArrayList(hostTotals.entrySet());
        // Sorted by value, largest first. Collections.sort is stable, so ties keep first-seen
        // order. With limit 1 the example above keeps only a.com.
        Collections.sort(entries, new EntryValueComparator());
        if (entries.size() > limit) {
            entries = entries.subList(0, limit);
        }
        // A LinkedHashMap keeps the ranking order for callers that iterate the result.
        LinkedHashMap result = new LinkedHashMap();
        Iterator entryIterator = entries.iterator();
        while (entryIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) entryIterator.next();
            result.put((String) entry.getKey(), (Long) entry.getValue());
        }
        return result;
    }

    public static boolean isCharging(Context context) {
        // Passing a null receiver reads the sticky battery broadcast once without registering
        // anything.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent == null) {
            return false;
        }
        int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        // A missing extra gives -1 and therefore false. Only USB, AC and wireless power count as
        // charging.
        return plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

    public static ConcurrentHashMap<String, ThermalStatusEvent> parseThermalEvents(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                // Returns null, not an empty map, for empty input or for JSON that fails to parse.
                return (ConcurrentHashMap) gson.fromJson(json, new TypeToken<ConcurrentHashMap<String, ThermalStatusEvent>>() {
                }.getType());
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static long parseLong(String text) {
        long value = 0;
        if (text != null) {
            try {
                if (text.length() > 0) {
                    // Long.decode accepts a sign and radix prefixes: "0x10" gives 16, and "010"
                    // gives 8 as octal. Null, empty, padded or invalid text yields 0.
                    value = Long.decode(text).longValue();
                }
            } catch (NumberFormatException e) {
            }
        }
        return value;
    }

    /**
     * 完成页面收集
     */
    public static void finishPage(ThermalDetail.TimeSlice.Page page, ArrayList<ThermalDetail.TimeSlice.Page> arr, long timestamp) {
        // Does nothing when page or arr is null.
        if (!(page == null || arr == null)) {
            page.setEndTime(TimeUtil.formatTimeStamp(timestamp));
            page.setEndTimestamp(timestamp);
            long time = page.getStartTimestamp();
            // Integer division truncates to whole seconds: 2,999 ms gives 2.
            page.setDuration((timestamp - time) / 1000);
            ThermalDetail detail = PowerLevelStatisticsManager.getInstance().buildDetailInRange(time, timestamp);
            page.setCpuUsageMax(detail.getCpuUsageMax());
            page.setCpuUsageAverage(detail.getCpuUsageAverage());
            //内存填数
            double usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            double totalMemory = Runtime.getRuntime().maxMemory();
            // Computes heap used as a percentage of the maximum heap, rounded to two decimals. For
            // 50 MB used of 300 MB: 16.666... becomes 1666.67, rounds to 1667, and divides back to
            // 16.67.
            double memPercent = Math.round(usedMemory * 100 / totalMemory * 100.0) / 100.0;
            // When the statistics report no average memory for the range, the current reading
            // fills both the maximum and the average.
            if (detail.getMemoryUsageAverage() == 0) {
                page.setMemoryUsageMax(memPercent);
                page.setMemoryUsageAverage(memPercent);
            } else {
                page.setMemoryUsageMax(detail.getMemoryUsageMax());
                page.setMemoryUsageAverage(detail.getMemoryUsageAverage());
            }
            page.setRequestCount(detail.getRequestCount());
            page.setTrafficTotal(detail.getTrafficTotal());
            page.setLocationCount(detail.getLocationCount());
            page.setPowerLevel(detail.getPowerLevel());
            // A copy is stored so the caller can keep changing or reusing page without altering
            // the list entry.
            arr.add(BatteryUtils.copyPage(page));
        }
    }

    public static String formatStackTrace(StackTraceElement[] elements) {
        StringBuilder stringBuffer = new StringBuilder();
        // Traces with fewer than five frames return an empty string. Otherwise every frame is
        // written as Class.method(File:line), one per line, and a missing file name appears as
        // null.
        if (elements.length < 5) {
            return "";
        }
        for (int i = 0; i < elements.length; i++) {
            stringBuffer.append(elements[i].getClassName()).append(".").append(elements[i].getMethodName()).append("(").append(elements[i].getFileName()).append(":").append(elements[i].getLineNumber()).append(")\n");
        }
        return stringBuffer.toString();
    }

}
