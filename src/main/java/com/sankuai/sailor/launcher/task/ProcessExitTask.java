/*
 * Background startup task that reports why earlier app processes exited, using the exit records
 * Android keeps from API level 30 (R) on. execute initialises MemoryTrace, reads the historical
 * exit list, and for each entry newer than the timestamp last stored for that process name calls
 * reportExitReason, then saves the new timestamp in CipStorage and deletes the per-pid start
 * record. reportExitReason reads that start record to compute how long the process lived, sends a
 * processExitReason event and, when the lifetime is known, a processAliveTime value through
 * CourierMonitor. If any entry was reported, logMemoryTraces writes the last session's memory
 * traces as one log message.
 */
package com.sankuai.sailor.launcher.task;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.aurora.AuroraAsyncTask;
import com.meituan.android.cipstorage.CipStorage;
import com.meituan.metrics.util.DeviceUtil;
import com.sankuai.sailor.baseadapter.extension.courier.monitor.CourierMonitor;
import com.sankuai.sailor.infra.commons.utils.ThreadUtils2;
import com.sankuai.sailor.launcher.memory.MemoryTrace;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class ProcessExitTask extends AuroraAsyncTask {
    private static final String TAG = "CheckProcess";
    /**
     * Keys of the form last_report_ts_<processName> hold the newest exit timestamp already
     * reported for that process name.
     */
    private static final String LAST_REPORT_TS_PREFIX = "last_report_ts_";

    /**
     * Byte limit for readLimitedStream; the marker text appended on truncation names the same 4KB.
     */
    private static final int SKETCH_THRESHOLD_BYTES = 4096;
    private static final String TRACE_TRUNCATED = "\n...[Trace Truncated 4KB]...";

    /**
     * Set by execute on API 30 and later and read by reportExitReason, which looks up start
     * timestamps stored under the pid string; while it is null that read throws inside a try that
     * logs the error and uses a start time of 0.
     */
    public CipStorage storage;

    public ProcessExitTask() {
        super("CheckProcess");
    }

    @Override
    public void execute(Application application) {
        SailorUtils.logWarnWithTagCopy(TAG, "execute");
        // MemoryTrace is initialised on every API level, before the version check that limits exit
        // reporting to API 30 and later.
        MemoryTrace.getInstance().init(application);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
                if (activityManager == null) {
                    return;
                }

                final List<ApplicationExitInfo> exitInfoList = androidx.core.view.AppExitReasons.historicalExitReasons(activityManager);
                if (exitInfoList == null || exitInfoList.isEmpty()) {
                    return;
                }
                boolean hasReportedAnyReason = false;

                // Storage is opened only once there is at least one exit record to process.
                storage = CipStorage.getInstance(application, 2, "sailor_launcher");

                // 倒序遍历列表，从最后一条记录开始处理
                for (int i = exitInfoList.size() - 1; i >= 0; i--) {
                    final ApplicationExitInfo exitInfo = exitInfoList.get(i);
                    if (exitInfo == null) {
                        continue;
                    }

                    final String currentProcessName = exitInfo.getProcessName();
                    final long currentExitTimestamp = exitInfo.getTimestamp();
                    final String lastReportTsKey = LAST_REPORT_TS_PREFIX + currentProcessName;
                    final long lastReportedTimestamp = storage.getLong(lastReportTsKey, 0L);
                    // The per-process key is updated inside the loop, so an entry is reported only
                    // if it is newer than anything already reported for that process name, earlier
                    // in this loop or in a previous launch; for example with 1000 stored, entries
                    // at 900 and 1100 report only 1100.
                    if (currentExitTimestamp > lastReportedTimestamp) {
                        reportExitReason(exitInfo);
                        // The key is read again after reporting and written only if this exit is
                        // still newer, so this code only ever raises the saved timestamp.
                        final long latestReportedTimestamp = storage.getLong(lastReportTsKey, 0L);
                        if (currentExitTimestamp > latestReportedTimestamp) {
                            storage.putLong(currentExitTimestamp, lastReportTsKey);
                        }
                        
                        // 上报后从保存的进程启动记录中删除该记录
                        final int pid = exitInfo.getPid();
                        // Removal comes after reportExitReason because that method reads this same
                        // pid record for the start time; pids of 0 or below are skipped here just
                        // as they are there.
                        if (pid > 0) {
                            try {
                                storage.remove(String.valueOf(pid));
                            } catch (Exception e) {
                                SailorUtils.logError(TAG, "removeProcessStartRecord error", e);
                            }
                        }
                        
                        hasReportedAnyReason = true;
                    }
                }

                // 只要上报了任意一条进程退出原因，就日志所有的 MemoryTrace
                if (hasReportedAnyReason) {
                    logMemoryTraces();
                }
            }
        } catch (Exception e) {
            // An exception here ends the scan, so records after the failing one are neither
            // reported nor marked.
            SailorUtils.logError(TAG, "checkAndReportProcessExitReasons error", e);
        }
    }

    /**
     * 格式化时间戳为可读格式 yyyy-MM-dd HH:mm:ss.SSS +0800
     */
    public static String formatTimestamp(long timestamp) {
        try {
            // The Z pattern prints the offset of the default time zone, so the output shows +0800
            // only on a device set to that zone; a new formatter per call means no
            // SimpleDateFormat instance is shared between threads.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US);
            return format.format(new Date(timestamp));
        } catch (Exception e) {
            SailorUtils.logError(TAG, "formatExitTimestamp error", e);
            // Formatting failures yield an empty string, which callers place straight into report
            // params.
            return "";
        }
    }

    /**
     * 将 MemoryTrace 的所有数据拉出来一次性 log
     */
    public static void logMemoryTraces() {
        try {
            // The repeated version check keeps this method a no-op below API 30 whatever the
            // caller checked.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                return;
            }

            final MemoryTrace tracer = MemoryTrace.getInstance();
            final List<String> traces = tracer.getLastSessionTraces();
            // If getLastSessionTraces returned null, this line would throw and the outer catch
            // would log the error with nothing written.
            if (traces.isEmpty()) {
                return;
            }

            final StringBuilder sb = new StringBuilder();
            sb.append("[MemTrace]:\n");
            for (int i = 0; i < traces.size(); i++) {
                final String trace = traces.get(i);
                try {
                    // Each trace is expected as <millis>|<message>; the limit of 2 keeps later |
                    // characters in the message, so "1500|gc|heap" at index 0 becomes "#0 ", the
                    // formatted time for 1500, then "|gc|heap".
                    final String[] parts = trace.split("\\|", 2);
                    if (parts.length == 2) {
                        // A non-numeric prefix throws NumberFormatException, and the catch below
                        // falls back to the raw trace text.
                        final long timestamp = Long.parseLong(parts[0]);
                        final String message = parts[1];
                        sb.append("#").append(i).append(" ").append(formatTimestamp(timestamp)).append("|").append(message).append("\n");
                    } else {
                        // 如果格式不正确，直接输出原始内容
                        sb.append("#").append(i).append(" ").append(trace).append("\n");
                    }
                } catch (Exception e) {
                    // 解析失败，直接输出原始内容
                    sb.append("#").append(i).append(" ").append(trace).append("\n");
                }
            }
            // All traces go out as a single warning log entry under the CheckProcess tag.
            SailorUtils.logWarnWithTagCopy(TAG, sb.toString());
        } catch (Exception e) {
            SailorUtils.logError(TAG, "logMemoryTraces error", e);
        }
    }

    /**
     * 带容量上限的流读取，超出 4KB 时截断
     */
    public static String readLimitedStream(InputStream is) {
        try {
            final BufferedInputStream bis = new BufferedInputStream(is);
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int bytesRead;
            int totalRead = 0;
            while ((bytesRead = bis.read(buffer)) != -1) {
                // When a chunk would pass the limit only the bytes up to it are kept: after 3500
                // bytes a 1024-byte read adds 596, reaching 4096, then the marker, and reading
                // stops; a stream of exactly 4096 bytes gets no marker.
                if (totalRead + bytesRead > SKETCH_THRESHOLD_BYTES) {
                    out.write(buffer, 0, SKETCH_THRESHOLD_BYTES - totalRead);
                    out.write(TRACE_TRUNCATED.getBytes(StandardCharsets.UTF_8));
                    break;
                }
                out.write(buffer, 0, bytesRead);
                totalRead += bytesRead;
            }
            // A failure at any step, decoding included, returns an empty string and drops the
            // bytes already read.
            return out.toString("UTF-8");
        } catch (Exception e) {
            SailorUtils.logError(TAG, "readLimitedStream error", e);
            return "";
        }
    }

    public void reportExitReason(ApplicationExitInfo exitInfo) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final HashMap<String, String> params = new HashMap<>();
                params.put("processName", exitInfo.getProcessName());
                params.put("pid", String.valueOf(exitInfo.getPid()));

                // 获取退出进程的启动时间戳
                final int exitPid = exitInfo.getPid();
                final long processStartTimestamp;
                // Start timestamps are looked up by pid; a missing record or a pid of 0 or below
                // gives 0, meaning the start time is unknown.
                if (exitPid > 0) {
                    long startTimestamp = 0L;
                    try {
                        startTimestamp = storage.getLong(String.valueOf(exitPid), 0L);
                    } catch (Exception e) {
                        SailorUtils.logError(TAG, "getProcessStartTimestamp error", e);
                    }
                    processStartTimestamp = startTimestamp;
                } else {
                    processStartTimestamp = 0L;
                }

                // 计算存活时间
                final long exitTimestamp = exitInfo.getTimestamp();
                final long aliveDurationMs;
                // Lifetime is computed only when both times are positive and the exit is not
                // before the start, otherwise -1 marks it unknown; start 1000000 and exit 1090500
                // give 90500 ms.
                if (processStartTimestamp > 0 && exitTimestamp > 0 && exitTimestamp >= processStartTimestamp) {
                    aliveDurationMs = exitTimestamp - processStartTimestamp;
                } else {
                    aliveDurationMs = -1;
                }

                // 添加进程启动时间戳及其对应的本地时间
                params.put("startTimestamp", String.valueOf(processStartTimestamp));
                // An unknown start time is sent as 0 with an empty local time instead of a
                // formatted epoch.
                params.put("startLocalTime", processStartTimestamp > 0 ? formatTimestamp(processStartTimestamp) : "");
                params.put("aliveDurationMs", String.valueOf(aliveDurationMs));

                // 退出原因的详细信息
                params.put("exitTimestamp", String.valueOf(exitInfo.getTimestamp()));
                params.put("exitLocalTime", formatTimestamp(exitInfo.getTimestamp()));
                params.put("reason", String.valueOf(exitInfo.getReason()));
                final String description = exitInfo.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    // The description is trimmed and each run of whitespace becomes one
                    // underscore, so " low  memory kill " becomes "low_memory_kill"; an empty
                    // description leaves the key out.
                    params.put("description", description.trim().replaceAll("\\s+", "_"));
                }
                params.put("status", String.valueOf(exitInfo.getStatus()));
                params.put("importance", String.valueOf(exitInfo.getImportance()));
                // Integer division truncates, so 204900 KB is reported as 200.
                params.put("pss", String.valueOf(exitInfo.getPss() / 1024));   // PSS，单位由 KB 转为 MB
                params.put("rss", String.valueOf(exitInfo.getRss() / 1024));   // RSS，单位由 KB 转为 MB

                // The memory summary is added only when non-empty, so the memTrace key may be
                // absent from the event.
                final String memTrace = MemoryTrace.getInstance().getLastSessionSummary();
                if (memTrace != null && !memTrace.isEmpty()) {
                    params.put("memTrace", memTrace);
                }

                // Device level is computed once from PushLogger's context and shared by both
                // events below.
                final String deviceLevel = DeviceUtil.getDeviceLevel(PushLogger.getContext()).name();
                params.put("deviceLevel", deviceLevel);

                CourierMonitor.getInstance().logEvent("processExitReason", params);

                // 上报进程存活时间（秒）
                if (aliveDurationMs > 0) {
                    final HashMap<String, String> aliveParams = new HashMap<>();
                    aliveParams.put("processName", exitInfo.getProcessName());
                    aliveParams.put("pid", String.valueOf(exitInfo.getPid()));
                    aliveParams.put("deviceLevel", deviceLevel);

                    // The lifetime is sent in whole seconds, so 90500 ms logs as 90 and any
                    // lifetime under 1000 ms logs as 0.
                    CourierMonitor.getInstance().logValue("processAliveTime", aliveDurationMs / 1000L, aliveParams);
                }

                // Further work on this record is submitted to ThreadUtils2 only after both events
                // have been logged.
                ThreadUtils2.execute(new androidx.camera.core.imagecapture.SchemeResultOrExitInfoTask(this, exitInfo, 3));
            }
        } catch (Exception e) {
            // Any failure drops the report for this record, yet execute still saves its timestamp
            // afterwards, so the record is not tried again.
            SailorUtils.logError(TAG, "reportProcessExitReason error", e);
        }
    }
}
