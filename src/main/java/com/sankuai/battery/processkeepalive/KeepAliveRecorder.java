/*
 * Collects keep-alive evidence from hook entry points: services, wake locks, pending intents,
 * alarms, jobs and media players. Each entry point checks keepAliveEnabled and hands a record or
 * cleanup task to one lazily created executor through postTask. Caller stacks are captured before
 * posting. Separately, when debugEnabled is set, media player starts live in the shared records
 * list; DeferredTask adds them, RemoveMediaPlayerTask removes them, and collectRecords exports
 * them. reportKeepAliveInfo aggregates the stored per-process KeepAliveInfo into per-reason,
 * per-stack counts, uploads them and prunes storage. keepAliveEnabled is only set by
 * refreshKeepAliveEnabled, so the gated hooks record nothing until that runs.
 */
package com.sankuai.battery.processkeepalive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.android.jarvis.JarvisExecutors;
import com.sankuai.battery.report.BatteryReportUtils;
import com.sankuai.battery.utils.CipStorageUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KeepAliveRecorder {
    /**
     * Stack with the highest aggregated count found during the current reportKeepAliveInfo pass;
     * it is cleared together with topStackCount after a report that reaches upload.
     */
    public static String topStack = "";
    /**
     * Count belonging to topStack; a later stack replaces it only with a strictly larger total, so
     * on a tie the first stack seen is kept.
     */
    public static int topStackCount = 0;
    /**
     * Debug media player maps; as a CopyOnWriteArrayList, RemoveMediaPlayerTask can remove during
     * its for-each and collectRecords can iterate from another thread without
     * ConcurrentModificationException, each loop seeing a snapshot.
     */
    public static final CopyOnWriteArrayList<Map<String, Object>> records = new CopyOnWriteArrayList<>();
    /**
     * Set only through enableDebug and never cleared here; gates the records list paths,
     * independent of keepAliveEnabled.
     */
    public static boolean debugEnabled = false;
    /**
     * Cached master switch read by every gated hook; it stays false until refreshKeepAliveEnabled
     * loads it from storage.
     */
    public static boolean keepAliveEnabled;

    /**
     * Created on the first postTask call and reused afterward, so all posted tasks share one
     * executor.
     */
    public static ExecutorService executor;

    static {
        // 未被引用的集合实例
        new HashSet<>();
    }

    public static void enableDebug() {
        debugEnabled = true;
    }

    /**
     * Synchronized so two first callers cannot both create an executor and lose one; every
     * deferred record, cleanup and debug task goes through here.
     */
    public static synchronized void postTask(Runnable runnable) {
        if (executor == null) {
            executor = JarvisExecutors.createExecutor("KeepAliveRecorder");
        }
        executor.execute(runnable);
    }

    /**
     * Re-reads the storage flag on each call and caches it in keepAliveEnabled;
     * reportKeepAliveInfo calls it, so each report also refreshes the switch for the hooks.
     */
    public static boolean refreshKeepAliveEnabled(Context context) {
        keepAliveEnabled = CipStorageUtils.getBoolean(context, "process_keep_alive_enable");
        return keepAliveEnabled;
    }

    /**
     * Returns null when debug is off or nothing is stored, otherwise one JSONObject per map; a
     * null entry ends the walk, so only maps before it are exported.
     */
    public static JSONArray collectRecords() {
        if (!debugEnabled || records.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (Map<String, Object> record : records) {
            if (record != null) {
                JSONObject jsonObject = new JSONObject();
                for (Map.Entry<String, Object> entry : record.entrySet()) {
                    try {
                        // A field whose put throws JSONException is dropped, and the rest of that
                        // record is still exported.
                        jsonObject.put(entry.getKey(), entry.getValue());
                    } catch (JSONException ignore) {
                    }
                }
                array.put(jsonObject);
            } else {
                break;
            }
        }
        return array;
    }

    /**
     * 返回调用方类名（BatteryAop 之后的第一个栈帧）与调用堆栈
     */
    public static Pair<String, String> getCallerInfo(Context context) {
        // Stack capture is a storage switch; when it is off, stack is the literal "disable" and
        // component stays empty.
        String stack;
        String component = "";
        if (CipStorageUtils.getBoolean(context, "process_keep_alive_collect_stack_enable")) {
            StringBuilder sb = new StringBuilder();
            boolean flag = false;
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            for (int i = 0; i < stackTraceElements.length; i++) {
                sb.append(stackTraceElements[i].toString()).append('\n');
                // The component is the frame right after the first BatteryAop frame whose
                // successor is outside BatteryAop; e.g. frames x.aop.BatteryAop.a, then
                // com.y.Foo.start, give com.y.Foo. flag stops further matches, while the loop
                // still appends every frame.
                if (!flag && stackTraceElements[i].getClassName().contains(".aop.BatteryAop")) {
                    String className = stackTraceElements[i + 1].getClassName();
                    if (!className.contains(".aop.BatteryAop")) {
                        flag = true;
                        component = className;
                    }
                }
            }
            stack = sb.toString();
        } else {
            stack = "disable";
        }
        return new Pair<>(component, stack);
    }

    @SuppressWarnings("unchecked")
    public static void recordEvent(HashMap event, int reason) {
        // Caller info and the timestamp are taken here on the hooked thread before posting,
        // because a stack captured on the executor thread would not contain the caller.
        Context context = Metrics.getInstance().getContext();
        Pair<String, String> callerInfo = getCallerInfo(context);
        String component = callerInfo.first;
        String stack = callerInfo.second;
        long ts = System.currentTimeMillis();
        postTask(new KeepAliveRecordTask(context, ts, reason, component, stack, event));
    }

    /**
     * 记录通过 Intent 解析出的 Service 组件
     */
    public static void recordServiceResolve(Context context, Intent service) {
        // Only an intent that resolves to a service with serviceInfo posts a cleanup task, of kind
        // 0 keyed by the resolved class name; unresolvable intents are ignored.
        if (!keepAliveEnabled) {
            return;
        }

        if (service != null) {
            ResolveInfo info = context.getPackageManager().resolveService(service, 0);
            if (info != null && info.serviceInfo != null) {
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("component", info.serviceInfo.name);
                postTask(new KeepAliveCleanupTask(context, 0, extra));
            }
        }
    }

    /**
     * 记录唤醒锁
     */
    public static void recordWakeLock(PowerManager.WakeLock wakeLock) {
        if (!keepAliveEnabled) {
            return;
        }

        // The component comes from the caller stack, so it is empty when stack collection is off;
        // the wake lock is serialized as Gson JSON.
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("component", getCallerInfo(Metrics.getInstance().getContext()).first);
        extra.put("wakeLock", new Gson().toJson(wakeLock));
        Context context = Metrics.getInstance().getContext();
        // Cleanup kind 4 matches the reason 4 that recordWakeLockTimeout records.
        postTask(new KeepAliveCleanupTask(context, 4, extra));
    }

    /**
     * 记录带超时的唤醒锁
     */
    public static void recordWakeLockTimeout(PowerManager.WakeLock wakeLock, long timeOut) {
        if (!keepAliveEnabled) {
            return;
        }
        // Timed acquisitions are recorded through recordEvent with reason 4, carrying the timeout
        // and the serialized lock.
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("timeout", timeOut);
        extra.put("wakeLock", new Gson().toJson(wakeLock));
        recordEvent(extra, 4);
    }

    /**
     * 记录service
     */
    public static void recordServiceComponent(Service service) {
        if (!keepAliveEnabled) {
            return;
        }
        if (service != null) {
            HashMap<String, Object> extra = new HashMap<>();
            // Uses the runtime class of the service, so a subclass is recorded under its own name,
            // and posts cleanup kind 0, the same kind as the service start record.
            extra.put("component", service.getClass().getName());
            Context context = service.getApplication();
            postTask(new KeepAliveCleanupTask(context, 0, extra));
        }
    }

    /**
     * 记录Service 组件以及启动的堆栈信息
     */
    public static void recordServiceStart(Service service) {
        if (!keepAliveEnabled) {
            return;
        }

        if (service != null) {
            String stack;
            // The stack is captured here, on the thread that started the service; the record gets
            // reason 0 and no extra map.
            if (CipStorageUtils.getBoolean(service.getApplication(), "process_keep_alive_collect_stack_enable")) {
                stack = Log.getStackTraceString(new Throwable());
            } else {
                stack = "disable";
            }
            Context context = service.getApplication();
            String component = service.getClass().getName();
            long startTime = System.currentTimeMillis();
            postTask(new KeepAliveRecordTask(context, startTime, 0, component, stack, null));
        }
    }

    /**
     * 记录PendingIntent
     */
    public static void recordPendingIntent(PendingIntent intent, HashMap tag) {
        if (!keepAliveEnabled) {
            return;
        }

        if (intent != null) {
            // Mutates the caller's tag map in place before posting it as cleanup kind 3, the same
            // kind that recordAlarm records with reason 3.
            tag.put("component", getCallerInfo(Metrics.getInstance().getContext()).first);
            tag.put("creatorUid", intent.getCreatorUid());
            Context context = Metrics.getInstance().getContext();
            postTask(new KeepAliveCleanupTask(context, 3, tag));
        }
    }

    /**
     * 记录media player
     */
    public static void recordMediaPlayerStart(MediaPlayer mediaPlayer) {
        // This debug branch runs even when keepAliveEnabled is false; mediaPlayer.toString() is
        // the key that RemoveMediaPlayerTask later matches to drop the entry.
        if (debugEnabled && mediaPlayer != null) {
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("mediaPlayer", mediaPlayer.toString());
            extra.put("isLooping", mediaPlayer.isLooping());
            extra.put("StartTime", TimeUtil.formatTimeStamp(System.currentTimeMillis()));
            postTask(new DeferredTask(extra, 0));
        }
        // Past this point the start is recorded as reason 1 through recordEvent, so the caller
        // stack is attached as well.
        if (!keepAliveEnabled) {
            return;
        }
        if (mediaPlayer != null) {
            HashMap extra = com.alibaba.android.bindingx.core.internal.b.mapOf("mediaType", "MediaPlayer");
            extra.put("mediaPlayer", mediaPlayer.toString());
            extra.put("isLooping", mediaPlayer.isLooping());
            recordEvent(extra, 1);
        }
    }

    /**
     * 记录media player
     */
    public static void recordMediaPlayerStop(MediaPlayer mediaPlayer) {
        // Removal uses the same toString key that recordMediaPlayerStart stored, so only debug
        // entries for this player instance are dropped.
        if (debugEnabled) {
            String key = mediaPlayer.toString();
            postTask(new RemoveMediaPlayerTask(key));
        }
        if (!keepAliveEnabled) {
            return;
        }
        // Posts cleanup kind 1, pairing with the reason 1 start record, with the component taken
        // from the caller stack.
        if (mediaPlayer != null) {
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("mediaPlayer", mediaPlayer.toString());
            extra.put("component", getCallerInfo(Metrics.getInstance().getContext()).first);
            Context context = Metrics.getInstance().getContext();
            postTask(new KeepAliveCleanupTask(context, 1, extra));
        }
    }

    /**
     * 记录job调度
     */
    public static void recordJobDetails(JobInfo jobInfo) {
        if (!keepAliveEnabled) {
            return;
        }

        if (jobInfo != null) {
            // The stack here is a full Throwable trace rather than the BatteryAop-based search,
            // and the component comes from the job's target service class.
            int apiVersion = Build.VERSION.SDK_INT;
            Context context = Metrics.getInstance().getContext();
            String stack;
            if (CipStorageUtils.getBoolean(context, "process_keep_alive_collect_stack_enable")) {
                stack = Log.getStackTraceString(new Throwable());
            } else {
                stack = "disable";
            }
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("jobId", String.valueOf(jobInfo.getId()));
            extras.put("isPeriodic", jobInfo.isPeriodic());
            // A periodic job stores its interval; any other job stores its flex value instead.
            if (jobInfo.isPeriodic()) {
                extras.put("intervalMillis", jobInfo.getIntervalMillis());
            } else {
                extras.put("flexMillis", jobInfo.getFlexMillis());
            }
            extras.put("isRequireDeviceIdle", jobInfo.isRequireDeviceIdle());
            extras.put("isRequireCharging", jobInfo.isRequireCharging());
            extras.put("isPersisted", jobInfo.isPersisted());
            // isRequireBatteryNotLow exists on JobInfo only from API 26, so older devices leave
            // the key out.
            if (apiVersion >= Build.VERSION_CODES.O) {
                extras.put("isRequireBatteryNotLow", jobInfo.isRequireBatteryNotLow());
            }
            extras.put("minLatencyMillis", jobInfo.getMinLatencyMillis());
            extras.put("maxExecutionDelayMillis", jobInfo.getMaxExecutionDelayMillis());
            String component = jobInfo.getService().getClassName();
            long ts = System.currentTimeMillis();
            // Recorded with reason 5 and the job's scheduling constraints as extras.
            postTask(new KeepAliveRecordTask(context, ts, 5, component, stack, extras));
        }
    }

    /**
     * 记录job调度
     */
    public static void recordJobScheduled(JobInfo jobInfo) {
        if (!keepAliveEnabled) {
            return;
        }

        if (jobInfo != null) {
            // Posts cleanup kind 5 keyed by the service class and jobId, matching the reason 5
            // records from recordJobDetails.
            HashMap extras = com.alibaba.android.bindingx.core.internal.b.mapOf("component", jobInfo.getService().getClassName());
            extras.put("jobId", String.valueOf(jobInfo.getId()));
            Context context = Metrics.getInstance().getContext();
            postTask(new KeepAliveCleanupTask(context, 5, extras));
        }
    }

    /**
     * 记录闹钟
     */
    public static void recordAlarm(int alarmType, long triggerAtMillis, PendingIntent intent, HashMap map) {
        if (!keepAliveEnabled) {
            return;
        }
        // Maps the AlarmManager type constant to its name, and any other value becomes UNKNOWN, so
        // the stored type is always one of five strings.
        switch (alarmType) {
            case AlarmManager.RTC_WAKEUP:
                map.put("type", "RTC_WAKEUP");
                break;
            case AlarmManager.RTC:
                map.put("type", "RTC");
                break;
            case AlarmManager.ELAPSED_REALTIME_WAKEUP:
                map.put("type", "ELAPSED_REALTIME_WAKEUP");
                break;
            case AlarmManager.ELAPSED_REALTIME:
                map.put("type", "ELAPSED_REALTIME");
                break;
            default:
                map.put("type", "UNKNOWN");
                break;
        }
        // The caller's map is mutated and becomes the event itself, recorded with reason 3.
        map.put("triggerAtMillis", triggerAtMillis);
        map.put("creatorPackage", intent.getCreatorPackage());
        map.put("creatorUid", intent.getCreatorUid());
        recordEvent(map, 3);
    }

    /**
     * 包装 completion listener，播放完成时记录 MediaPlayer 停止
     */
    public static void hookCompletionListener(MediaPlayer mediaPlayer, MediaPlayer.OnCompletionListener listener) {
        if (!keepAliveEnabled) {
            return;
        }

        // Replaces the player's listener with a wrapper that keeps the given listener, so
        // completion both reaches it and is reported.
        mediaPlayer.setOnCompletionListener(new CompletionListenerWrapper(listener));
    }

    /**
     * Calls the wrapped listener first and then the reporter, so recordMediaPlayerStop runs after
     * the app's own handling; a null wrapped listener is skipped.
     */
    public static final class CompletionListenerWrapper implements MediaPlayer.OnCompletionListener {
        public final MediaPlayer.OnCompletionListener listener;
        public final CompletionReporter reporter;

        public CompletionListenerWrapper(MediaPlayer.OnCompletionListener listener) {
            this.listener = listener;
            this.reporter = new CompletionReporter();
        }

        @Override
        public final void onCompletion(MediaPlayer mediaPlayer) {
            if (this.listener != null) {
                this.listener.onCompletion(mediaPlayer);
            }
            this.reporter.onCompletion(mediaPlayer);
        }
    }

    /**
     * 清理早于本次冷启动时间的保活信息
     */
    public static void clearKeepAliveInfo(Context context, String processName, long startTime) {
        // -1 is the same default that reportKeepAliveInfo uses when no cold start time is stored,
        // meaning there is nothing to compare against.
        if (startTime == -1) {
            XLog.i("KeepAliveRecorder", "clearKeepAliveInfo 当前进程冷启动时间记录为空，直接返回，进程名:", processName);
            return;
        }
        KeepAliveInfo.ExpiryPredicate predicate = new KeepAliveInfo.ExpiryPredicate() {
            @Override
            public boolean isExpired(KeepAliveInfo item) {
                // Strictly earlier only: with startTime 1000, an item with ts 999 is deleted and
                // one with ts 1000 is kept.
                boolean needDelete = startTime > item.ts;// 删除早于本次冷启动的保活信息
                if (needDelete)
                    XLog.i("KeepAliveRecorder", "clearKeepAliveInfo 进程:", processName, "，删除非本次启动时间记录的保活信息:", item);
                return needDelete;
            }
        };

        removeKeepAliveInfo(context, processName, predicate);
    }

    /**
     * 删除满足条件的保活信息，有删除时写回存储
     */
    public static void removeKeepAliveInfo(Context context, String processName, KeepAliveInfo.ExpiryPredicate predicate) {
        // Items are removed through the iterator while walking, and storage is rewritten only when
        // at least one item matched, so an unchanged list causes no write.
        List<KeepAliveInfo> keepAliveInfoList = CipStorageUtils.getKeepAliveInfoList(context, processName);
        if (keepAliveInfoList.isEmpty()) {
            XLog.i("KeepAliveRecorder", "clearKeepAliveInfo 当前进程保活记录为空，直接返回，进程名:", processName);
            return;
        }
        boolean needClear = false;//标记是否需要清理
        for (Iterator<KeepAliveInfo> iterator = keepAliveInfoList.iterator(); iterator.hasNext(); ) {
            KeepAliveInfo keepAliveInfo = iterator.next();
            if (predicate.isExpired(keepAliveInfo)) {
                iterator.remove();
                if (!needClear)
                    needClear = true;
            }
        }
        if (needClear) {
            CipStorageUtils.saveKeepAliveInfoList(context, keepAliveInfoList, processName);
        }
    }

    /**
     * 上报当前进程的保活信息
     */
    @SuppressWarnings("unchecked")
    public static void reportKeepAliveInfo(Context context, long bgTime, double alivePeriodThreshold) {
        // Refreshes the cached switch as a side effect, so hooks follow the latest storage value
        // after every report attempt.
        if (!refreshKeepAliveEnabled(context)) {
            XLog.i("KeepAliveRecorder", "reportProcessKeepAliveInfo 保活监控总开关未开，直接返回");
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        String processName = ProcessUtils.getCurrentProcessName();
        HashMap<String, Object> topStackCountList = new HashMap<>();
        JSONArray aliveReasons = null;
        List<KeepAliveInfo> keepAliveInfoList = CipStorageUtils.getKeepAliveInfoList(context, processName);
        if (!keepAliveInfoList.isEmpty()) {
            aliveReasons = new JSONArray();
            for (KeepAliveInfo item : keepAliveInfoList) {
                // 跳过无保活原因或后台时长小于阈值的记录
                long recentOnBackgroundTime = item.lastOnBackgroundTime == 0 ? item.ts : item.lastOnBackgroundTime;
                if (item.aliveReasonList.isEmpty() || (TimeUnit.MILLISECONDS.toSeconds(currentTimeMillis - recentOnBackgroundTime) < alivePeriodThreshold))
                    continue;
                for (KeepAliveInfo.AliveReason aliveReason : item.aliveReasonList) {
                    //topStack添加本次保活原因记录
                    String reason = (String) aliveReason.extra.get("reason");
                    String stack = (String) aliveReason.extra.get("stack");
                    Number countNumber = (Number) aliveReason.extra.get("count");
                    int singleCount = countNumber == null ? 0 : countNumber.intValue();
                    Integer totalCount;
                    List<String> tsList = new ArrayList<>();
                    // topStackCountList maps reason to stack to a pair of total count and
                    // timestamps; each alive reason adds its count, or 1 when the count is absent
                    // or 0, e.g. counts 3 then absent give 3 then 4.
                    if (topStackCountList.containsKey(reason)) {
                        Map<String, Pair<Integer, List<String>>> countTsMap = (Map<String, Pair<Integer, List<String>>>) topStackCountList.get(reason);
                        if (countTsMap == null) {
                            countTsMap = new HashMap<>();
                        }
                        Pair<Integer, List<String>> hostCountTsPair = countTsMap.get(stack);
                        Integer count = hostCountTsPair == null ? null : hostCountTsPair.first;
                        // An existing timestamp list is extended in place and stored back with the
                        // new total.
                        tsList = hostCountTsPair == null ? new ArrayList<String>() : hostCountTsPair.second;
                        totalCount = count == null ? (singleCount == 0 ? 1 : singleCount) : (count + (singleCount == 0 ? 1 : singleCount));
                        tsList.addAll(aliveReason.tsList);
                        countTsMap.put(stack, Pair.create(totalCount, tsList));
                    } else {
                        Map<String, Pair<Integer, List<String>>> countTsMap = new HashMap<>();
                        totalCount = singleCount == 0 ? 1 : singleCount;
                        // The first occurrence of a reason copies its timestamps, so later addAll
                        // calls never modify aliveReason.tsList.
                        countTsMap.put(stack, Pair.create(totalCount, (List<String>) new ArrayList<String>(aliveReason.tsList)));
                        topStackCountList.put(reason, countTsMap);
                    }
                    // The top stack is the maximum across all reasons, not per reason.
                    if (totalCount > topStackCount) {
                        topStack = stack;
                        topStackCount = totalCount;
                    }
                    JSONObject reasonJson = new JSONObject();
                    // If any put throws, the partly filled object is still appended to
                    // aliveReasons.
                    try {
                        reasonJson.put("time", aliveReason.tsList);
                        reasonJson.put("lastOnBackgroundTime", TimeUtil.formatTimeStamp(item.lastOnBackgroundTime));
                        reasonJson.put("lastOnForegroundTime", TimeUtil.formatTimeStamp(item.lastOnForegroundTime));
                        for (Map.Entry<String, Object> entry : aliveReason.extra.entrySet()) {
                            reasonJson.put(entry.getKey(), entry.getValue());
                        }
                    } catch (JSONException ignore) {
                    }
                    aliveReasons.put(reasonJson);
                }
            }
        }

        // Returns when no item passed the filters, so nothing is uploaded, storage is not pruned
        // and topStack is left as it was.
        if (topStackCountList.isEmpty()) {
            XLog.i("KeepAliveRecorder", "reportProcessKeepAliveInfo 保活信息为空，不上报保活数据，进程:", processName);
            return;
        }

        JSONObject processAliveMessage = new JSONObject();
        long bgSeconds = TimeUnit.MILLISECONDS.toSeconds(bgTime);
        // The cold start time is stored per process name and defaults to -1 when missing.
        long lastColdStartTime = CipStorageUtils.getLong(context, "last_cold_start_time_" + processName, -1L);
        try {
            JSONObject processObj = new JSONObject();
            processObj.put("bgLongActivityTime", bgSeconds);

            processObj.put("processInitTime", TimeUtil.formatTimeStamp(lastColdStartTime));

            processObj.put("reportTime", TimeUtil.formatTimeStamp(System.currentTimeMillis()));

            processObj.put("aliveReason", aliveReasons);
            processAliveMessage.put(processName, processObj);
        } catch (JSONException ignore) {
        }
        LinkedHashMap<String, String> totalInfo = new LinkedHashMap<>();
        totalInfo.put("date", TimeUtil.formatTimeStamp(currentTimeMillis));
        // The main keep-alive report is sent on every pass that reaches here; only the topStack
        // exception report is sampled.
        BatteryReportUtils.reportKeepAlive(bgSeconds, totalInfo, processAliveMessage.toString());
        // 按采样率决定是否上报 topStack
        double randomDouble = Math.random();
        double sampleRate = CipStorageUtils.getSampleRate(context);
        if (randomDouble <= sampleRate) {
            BatteryReportUtils.reportKeepAliveException(topStackCountList, totalInfo, topStack);
        } else {
            XLog.i("KeepAliveRecorder", "reportProcessKeepAliveInfo 未命中采样，不上报保活数据至Perf，采样率:", sampleRate, "，进程:", processName);
        }

        // Prunes storage with a ThresholdExpiry built from this pass's time and threshold, then
        // clears topStack and topStackCount so the next pass starts from zero.
        removeKeepAliveInfo(context, processName, new ThresholdExpiry(currentTimeMillis, processName, alivePeriodThreshold));
        topStack = "";
        topStackCount = 0;
    }

}
