/*
 * Records service starts of the process named after the package that are requested from another of
 * the app's processes, and once a day sends the stored start records of all processes to Babel.
 * recordStartService runs in the requesting process, filters the request and hands a
 * StartupSourceTask to the shared single-thread executor, which stores the record.
 * reportStartupInfo runs on that same executor in the main process. It pulls every record older
 * than today out of per-process storage, groups the records by date and logs one event per date.
 * Both entry points do nothing while the static enabled flag is false.
 */
package com.sankuai.battery.processstartup;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.battery.utils.BatteryUtils;
import com.sankuai.battery.utils.CipStorageUtils;
import com.sankuai.battery.utils.PackageHelper;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于收集和上报进程的启动信息数据
 */
public final class StartupRecorder {
    /**
     * Created lazily by whichever entry point runs first; with one thread, record tasks and report
     * tasks run one at a time in submission order.
     */
    public static ExecutorService executor;
    /**
     * Read by both entry points; StartupSourceTask overwrites it from storage each time it runs.
     */
    public static boolean enabled;

    /**
     * 上报所有的进程启动信息
     */
    public static void reportStartupInfo(final Context context) {
        // 当前 feature 是否开启
        if (!enabled) {
            return;
        }

        Runnable report = new Runnable() {
            @Override
            public void run() {
                // 确保仅主进程进行上报
                if (!ProcessUtils.isMainProcess(context)) {
                    // Only the main process reads and clears the per-process storage; other
                    // processes reach this return without reporting.
                    return;
                }
                // 当前日期戳
                long today = BatteryUtils.getTodayStartMillis();
                // 上次上报时间戳
                long lastReportTs = CipStorageUtils.getLong(
                        context,
                        "process_startup_report_time",
                        -1L
                );

                // 判断当前是否需要上报，一天一次
                if (lastReportTs >= today) {
                    // lastReportTs is the day start saved by an earlier report, so equal or later
                    // means this day is done; the -1 default for a missing value always passes.
                    return;
                }

                // The day is marked as reported before any records are read, so a second call on
                // the same day stops at the check above even if this run finds nothing to send.
                CipStorageUtils.putLong(
                        context,
                        "process_startup_report_time",
                        today
                );

                // 所有记录过的进程
                Set<String> processNameSet = CipStorageUtils.getStringSet(
                        context,
                        "process_name_set"
                );

                if (processNameSet == null || processNameSet.isEmpty()) {
                    // 无上报信息
                    return;
                }
                Map<String, List<StartupInfo>> startupInfoByDateMap = new HashMap<>();

                // 遍历每个进程，取出数据，删除待上报的记录，再放回去
                for (String processName : processNameSet) {
                    // 取出数据
                    List<StartupInfo> startupInfoList = CipStorageUtils.getStartupInfoList(context, processName);

                    if (CollectionUtils.isEmpty(startupInfoList)) {
                        continue;
                    }

                    // An explicit iterator lets records be removed from the list while it is
                    // walked; the shortened list is then written back for this process.
                    Iterator<StartupInfo> iterator = startupInfoList.iterator();

                    while (iterator.hasNext()) {
                        StartupInfo startupInfo = iterator.next();
                        String date = startupInfo.date;

                        List<StartupInfo> oneDayInfos = startupInfoByDateMap.get(date);

                        if (oneDayInfos == null) {
                            oneDayInfos = new ArrayList<>();
                            // A date gets a map entry even when none of its records qualify; such
                            // an entry yields an empty JSON object and is skipped at the report
                            // step.
                            startupInfoByDateMap.put(date, oneDayInfos);
                        }

                        if (CollectionUtils.isEmpty(startupInfo.startItems)) {
                            // Records with no items are neither reported nor removed, so they stay
                            // in storage.
                            continue;
                        }

                        // Only the first item's time is checked. With today's midnight as T, a
                        // record whose first item is at T minus one hour is moved into the report
                        // and removed, while one at T plus nine hours stays stored.
                        StartupInfo.StartItem firstItem = startupInfo.startItems.get(0);
                        // 避免上报今天的部分
                        if (firstItem != null && firstItem.ts < today) {
                            oneDayInfos.add(startupInfo);
                            iterator.remove();
                        }
                    }
                    // 清理后的数据重新写回进程的存储中
                    CipStorageUtils.saveStartupInfoList(context, startupInfoList, processName);
                }

                // 遍历所有的日期key分离上报数据
                for (Map.Entry<String, List<StartupInfo>> entry : startupInfoByDateMap.entrySet()) {
                    String date = entry.getKey();
                    // One JSON object per date: each key is a process name and each value an array
                    // with one object per start item.
                    JSONObject jsonObject = new JSONObject();
                    int selfStartupCount = 0;

                    for (StartupInfo startupInfo : entry.getValue()) {
                        if (CollectionUtils.isEmpty(startupInfo.startItems)) {
                            continue;
                        }
                        if (TextUtils.equals(startupInfo.processName, ProcessUtils.getCurrentProcessName())) {
                            // selfStartupCount is the item count of the current process, which is
                            // the main process here. It becomes the event's numeric value and
                            // stays 0 if the main process has no record for this date.
                            selfStartupCount = startupInfo.startItems.size();
                        }
                        JSONArray array = new JSONArray();

                        for (StartupInfo.StartItem startItem : startupInfo.startItems) {
                            JSONObject obj = new JSONObject();
                            // 启动时间
                            final String time = TimeUtil.formatTimeStamp(startItem.ts);
                            if (time != null) {
                                try {
                                    obj.put("time", time);
                                } catch (JSONException ignored) {}
                            }

                            // 原因
                            String reason = ApplicationStartInfo.describeReason(startItem.reason);
                            try {
                                obj.put("reason", reason);
                            } catch (JSONException ignored) {}

                            // 组件
                            if (startItem.component != null) {
                                try {
                                    obj.put("firstComponent", startItem.component);
                                } catch (JSONException ignored) {}
                            }

                            if (startItem.extra != null) {
                                // Extra entries are added after time, reason and firstComponent,
                                // so an extra whose key equals one of those names replaces that
                                // field; null values are skipped.
                                for (Map.Entry<String, String> extraEntry : startItem.extra.entrySet()) {
                                    String key = extraEntry.getKey();
                                    Object value = extraEntry.getValue();
                                    if (value == null) {
                                        continue;
                                    }
                                    try {
                                        obj.put(key, value);
                                    } catch (JSONException ignored) {}
                                }
                            }
                            array.put(obj);
                        }
                        String processName = startupInfo.processName;
                        try {
                            jsonObject.put(processName, array);
                        } catch (JSONException ignored) {}
                    }
                    // 上报逻辑
                    if (jsonObject.length() > 0) {
                        String jsonStr = jsonObject.toString();
                        XLog.d("StartupRecorder", "report", date, jsonStr, selfStartupCount);
                        HashMap<String, Object> info = new HashMap<>();
                        info.put("date", date);
                        // The date goes in the optional map, the per-process JSON in details, and
                        // selfStartupCount as the value.
                        Babel.log(new com.meituan.android.common.kitefly.Log.Builder(null)
                                .reportChannel("metrics-meituan-android")
                                .tag("mobile.process.startup.reason")
                                .value(selfStartupCount)
                                .details(jsonStr)
                                .lv4LocalStatus(true)
                                .optional(info)
                                .build());
                    }
                }
            }
        };

        if (executor == null) {
            executor = com.sankuai.android.jarvis.Jarvis.newSingleThreadExecutor("StartupRecorder");
        }

        // The runnable is only queued; the caller returns at once and the checks above run later
        // on the executor thread.
        executor.execute(report);
    }

    /**
     * 用于记录其他进程通过 Service 的方式启动自己的信息
     *
     * @param intent Service 启动意图
     */
    public static void recordStartService(Context context, Intent intent) {
        // 当前 feature 是否开启
        if (!enabled) {
            return;
        }

        if (intent == null) {
            return;
        }

        // 仅记录非主进程中发起的 startService
        if (ProcessUtils.isMainProcess(context)) {
            return;
        }

        PackageManager manager = context.getPackageManager();
        // resolveService returns null when no service matches the intent, and then nothing is
        // recorded.
        ResolveInfo resolveInfo = manager.resolveService(intent, 0);

        if (resolveInfo != null && resolveInfo.serviceInfo != null) {
            // A service with an empty processName runs in the process named after its package, so
            // the package name is used as the target in that case.
            String targetProcess = TextUtils.isEmpty(resolveInfo.serviceInfo.processName) ?
                    resolveInfo.serviceInfo.packageName :
                    resolveInfo.serviceInfo.processName;

            XLog.d("StartupRecorder", "onStartService",
                    resolveInfo.serviceInfo, targetProcess, context.getPackageName());

            // Only services that would run in the process named after the package are recorded; a
            // service declared in any other process returns here.
            if (!TextUtils.equals(targetProcess, context.getPackageName())) {
                return;
            }
            // 目标进程已在运行时不记录
            if (PackageHelper.isProcessAlive(context, context.getPackageName())) {
                return;
            }

            // The stack trace is captured here on the calling thread, because on the executor
            // thread it would show only that thread's frames; it and the intent action go to the
            // task as plain strings.
            StartupSourceTask task = new StartupSourceTask(
                    context,
                    resolveInfo.serviceInfo.name,
                    targetProcess,
                    Log.getStackTraceString(new Throwable()), intent.getAction());

            if (executor == null) {
                executor = com.sankuai.android.jarvis.Jarvis.newSingleThreadExecutor("StartupRecorder");
            }

            executor.execute(task);
        }
    }
}
