/*
 * Measures background active time from SystemClock readings and reports it once per day.
 * trackActivity tracks a single process and trackMultiProcessTime tracks the combined
 * "multi_process" series. Each keeps its own last-seen clock readings and passes the interval
 * deltas to saveBgTime. saveBgTime clamps the deltas, keeps a running total that can trigger a
 * keep-alive report, and hands the values to BatteryBusinessManager to be stored.
 * tryReportBgLongActivity later reads one date's stored rows, reports the top process and
 * business, and deletes that date's rows.
 */
package com.sankuai.battery.feature;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.config.MetricsRemoteConfigManager;
import com.sankuai.battery.core.BatteryBusinessManager;
import com.sankuai.battery.processkeepalive.KeepAliveRecorder;
import com.sankuai.battery.report.BatteryReportUtils;
import com.sankuai.battery.sqlite.BatteryDBHelper;
import com.sankuai.battery.sqlite.BatteryRecord;
import com.sankuai.battery.utils.CipStorageUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用 elapsedTime - uptimeTime 进行后台 cpu 耗时的统计
 */
public final class BgCpuTimeMonitorFeature {

    /**
     * Lazy holder: the single instance is built when this class is first initialised, which
     * initHolder forces.
     */
    public static final class InstanceHolder {
        public static final BgCpuTimeMonitorFeature instance;

        static {
            BgCpuTimeMonitorFeature instance1 = new BgCpuTimeMonitorFeature();
            instance1.accumulatedBgTime = 0L;
            instance = instance1;
        }
    }

    /**
     * Last-seen readings for trackActivity; zero means no baseline yet.
     */
    public long lastUptime;
    public long lastElapsedTime;
    /**
     * Separate readings for trackMultiProcessTime, so the two series never disturb each other's
     * intervals.
     */
    public long lastMultiProcessUptime;
    public long lastMultiProcessElapsedTime;
    /**
     * Milliseconds of clamped uptime summed across non-"multi_process" calls since the last
     * keep-alive report.
     */
    public long accumulatedBgTime;

    /**
     * 触发单例初始化
     */
    public static void initHolder() {
        // Reading the static field forces InstanceHolder to initialise, so the instance exists
        // before any tracking call.
        InstanceHolder.instance.getClass();
    }

    public static void tryReportBgLongActivity(Context context, String date) {
        ArrayList<BatteryRecord> batteryRecords = BatteryDBHelper.getInstance(context).queryByDate(date);
        // 数据库中记录为空直接返回
        if (batteryRecords.size() == 0) {
            XLog.i("BgCpuTimeMonitorFeature", "tryReportBgLongActivityTime 数据库数据为空，不上报，日期:", date);
            return;
        }

        long totalBgTime = 0L;
        long maxBusinessBgTime = 0L;
        String topBusinessName = "";
        String topProcessName = "";
        long maxProcessBgTime = 0L;
        LinkedHashMap<String, String> details = new LinkedHashMap<>();
        BatteryRecord batteryRecord;
        String processName;
        long freezeTime;
        long longActivityTime;
        long sleepTime;
        String businessName;
        long businessLongActivityTime;
        // 多进程汇总记录中的后台活跃时间，即后台总时间
        for (int i = 0; i < batteryRecords.size(); i++) {
            batteryRecord = batteryRecords.get(i);
            if ("multi_process".equals(batteryRecord.getProcessName())) {
                // Stored times are milliseconds and are converted to whole seconds. If several
                // "multi_process" rows exist, the last one wins.
                totalBgTime = TimeUnit.MILLISECONDS.toSeconds(batteryRecord.getLongActivityProcessTime());
            }
        }

        // The remote timeout is in seconds, so it compares directly with totalBgTime.
        double bgTimeLimit = MetricsRemoteConfigManager.getInstance().getRemoteConfigV2().getBgTimeout();
        if (totalBgTime < bgTimeLimit) {
            XLog.i("BgCpuTimeMonitorFeature", "tryReportBgLongActivityTime 后台总时间:", totalBgTime, "小于阈值:", bgTimeLimit, "，不上报，日期:", date);
            // 未达阈值，直接删除数据
            BatteryDBHelper.getInstance(context).deleteByDate(date);
            return;
        }

        // 无需对数据库中数据进行排序，直接遍历挑选即可
        JSONObject total = new JSONObject();
        for (int i = 0; i < batteryRecords.size(); i++) {
            batteryRecord = batteryRecords.get(i);
            processName = batteryRecord.getProcessName();
            freezeTime = TimeUnit.MILLISECONDS.toSeconds(batteryRecord.getFreezeProcessTime());
            longActivityTime = TimeUnit.MILLISECONDS.toSeconds(batteryRecord.getLongActivityProcessTime());
            sleepTime = TimeUnit.MILLISECONDS.toSeconds(batteryRecord.getSleepProcessTime());
            try {
                JSONObject subItem = new JSONObject();
                subItem.put("bgFreezeTime", freezeTime);
                subItem.put("bgLongActivityTime", longActivityTime);
                subItem.put("bgSleepTime", sleepTime);
                // Rows are keyed by process name, so a later row with the same name replaces the
                // earlier entry.
                total.put(processName, subItem);
            } catch (JSONException e) {
                // ignore
            }
            if (!TextUtils.isEmpty(processName) && !TextUtils.equals(processName, "multi_process")) {
                // The comparison is strict, so on a tie the first row seen stays the top process.
                if (longActivityTime > maxProcessBgTime) {
                    maxProcessBgTime = longActivityTime;
                    topProcessName = processName;
                }
            }
            businessName = batteryRecord.getBusinessName();
            if (!TextUtils.isEmpty(businessName) && !TextUtils.equals(businessName, "default")) {
                businessLongActivityTime = TimeUnit.MILLISECONDS.toSeconds(batteryRecord.getLongActivityProcessTime());
                if (businessLongActivityTime > maxBusinessBgTime) {
                    maxBusinessBgTime = businessLongActivityTime;
                    topBusinessName = batteryRecord.getBusinessName();
                }
            }
        }
        // 挑选耗电最大的业务，仅在业务耗电超过后台总时间一半时上报
        if (maxBusinessBgTime / (totalBgTime * 1.0) > 0.5) {
            details.put("topBusinessName", topBusinessName);
        }
        details.put("topProcessName", topProcessName);
        details.put("date", date);
        details.put("dbLatestDate", BatteryDBHelper.getInstance(context).queryMaxDate());
        XLog.i("BgCpuTimeMonitorFeature", "tryReportBgLongActivityTime 指标上报成功，日期:", date, "，details:", total.toString());
        BatteryReportUtils.reportBgLongActivity(totalBgTime, details, total.toString());
        // 上报后删除数据
        BatteryDBHelper.getInstance(context).deleteByDate(date);
    }

    public void trackActivity(Context context, String processName) {
        // 首次调用时间隔为 0
        long elapsedInterval = 0L;
        long now;
        // On the first call, or the first after reset, this only records a baseline and no
        // interval is saved.
        if (lastElapsedTime == 0L) {
            lastElapsedTime = SystemClock.elapsedRealtime();
        } else {
            now = SystemClock.elapsedRealtime();
            elapsedInterval = now - lastElapsedTime;
            lastElapsedTime = now;
        }
        if (lastUptime == 0L) {
            lastUptime = SystemClock.uptimeMillis();
        } else {
            now = SystemClock.uptimeMillis();
            // The elapsed interval is taken before the uptime reading, so both deltas cover
            // roughly the same span.
            saveBgTime(context, processName, now - lastUptime, elapsedInterval);
            lastUptime = now;
        }
    }

    public void saveBgTime(Context context, String processName, long uptimeInterval, long elapsedInterval) {
        long longActivityProcessTime = 0;
        long longActivityMultiProcessTime = 0;
        // 1分钟回调一次
        long longActivityLimit = 60 * 1000;
        // With a 60 000 ms limit, 90 000 ms of uptime stores 30 000 ms as
        // longActivityMultiProcessTime and clamps the interval to 60 000. Deltas within 1 s over
        // the limit are left alone.
        if ((uptimeInterval - longActivityLimit) > 1000L) {
            // 时间戳更新过慢，uptime 单位时间内增长超过 longActivityLimit，记录超出部分
            longActivityMultiProcessTime = uptimeInterval - longActivityLimit;
            // 增量超过最大后台活跃时间，按照最大间隔记录
            uptimeInterval = longActivityLimit;
        } else if ((elapsedInterval - uptimeInterval) > 1000L) {
            // elapsed 增长超过 uptime，说明设备休眠过，记录休眠时间
            longActivityProcessTime = elapsedInterval - uptimeInterval;
        }
        if (!TextUtils.equals("multi_process", processName)) {
            // 如果上报的不是多进程数据
            BatteryBusinessManager.getInstance().checkProcesses();
            // 累计当前进程的后台活跃时间
            accumulatedBgTime += uptimeInterval;
            double bgTimeout = MetricsRemoteConfigManager.getInstance().getRemoteConfigV2().getBgTimeout();
            // bgTimeout is in seconds, hence the factor of 1000. After a report the total starts
            // again from zero.
            if (accumulatedBgTime >= 1000.0 * bgTimeout) {
                KeepAliveRecorder.reportKeepAliveInfo(context, accumulatedBgTime, bgTimeout);
                accumulatedBgTime = 0L;
            }
        }
        // Every call stores the result, including "multi_process" ones that skip the keep-alive
        // accounting above.
        BatteryBusinessManager.getInstance().updateBatteryRecord(context, processName, uptimeInterval, longActivityProcessTime, longActivityMultiProcessTime);
    }

    public void trackMultiProcessTime(Context context) {
        long elapsedInterval = 0L;
        long now;
        if (lastMultiProcessElapsedTime == 0L) {
            lastMultiProcessElapsedTime = SystemClock.elapsedRealtime();
        } else {
            now = SystemClock.elapsedRealtime();
            elapsedInterval = now - lastMultiProcessElapsedTime;
            lastMultiProcessElapsedTime = now;
        }
        if (lastMultiProcessUptime == 0L) {
            lastMultiProcessUptime = SystemClock.uptimeMillis();
        } else {
            now = SystemClock.uptimeMillis();
            // The persisted timestamp defaults to -1, so the first check passes once uptime is at
            // least 58 999 ms.
            long last = CipStorageUtils.getLong(context, "total_bg_time_update_ts", -1L);
            // Saves at most about once a minute. now < last also passes, which covers a stored
            // value larger than the current uptime, such as one kept from before uptime restarted.
            if (now - last >= 59000L || now < last) {
                CipStorageUtils.putLong(context, "total_bg_time_update_ts", now);
                saveBgTime(context, "multi_process", now - lastMultiProcessUptime, elapsedInterval);
            }
            // The baseline advances even when the save is skipped, so uptime from a skipped
            // interval is never counted later.
            lastMultiProcessUptime = now;
        }
    }

    public void reset() {
        // All readings are cleared, so the next tracking calls only rebuild baselines.
        lastUptime = lastMultiProcessUptime = 0L;
        lastElapsedTime = lastMultiProcessElapsedTime = 0L;
        accumulatedBgTime = 0L;
    }

}
