/*
 * Keeps a small persistent memory log across process restarts: each recorded lifecycle event
 * writes one line of JVM and native heap figures into a ring of 20 keys in CipStorage, and
 * background events also write a compact summary key. init reads whatever the previous process
 * left in the ring and summary into memory, then wipes those keys and registers
 * MemoryActivityCallbacks, which call recordTrace for the rest of the session. recordTrace and
 * updateStateSummary share the storage handle, the ring head stored under its own key and the
 * three-entry recentTraces deque.
 */
package com.sankuai.sailor.launcher.memory;

import android.app.Activity;
import android.app.Application;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;


import com.dianping.codelog.Utils.SailorUtils;
import com.meituan.android.cipstorage.CipStorage;
import com.sankuai.sailor.baseadapter.extension.courier.config.CourierConfig;
import com.sankuai.sailor.baseadapter.extension.courier.router.CourierRouter;
import com.sankuai.sailor.infra.commons.system.ActivityTracker;
import com.sankuai.waimai.machpro.container.MPActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 简版内存 trace 工具。
 * 仅保存最近 20 个页面上报项，每项独立 key；同时保存一个最轻量状态摘要 key。
 */
public final class MemoryTrace {

    private static final String TAG = "MemoryTrace";
    private static final String FILE_KEY = "sailor_launcher";
    private static final String TRACE_PREFIX = "mem_trace_";
    private static final String KEY_HEAD = TRACE_PREFIX + "head";
    private static final String KEY_SUMMARY = TRACE_PREFIX + "summary";
    private static final int MAX_TRACES = 20;
    private static final int MAX_RECENT_TRACES = 3;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    public static volatile MemoryTrace instance;
    /**
     * Null until init passes the config check; if recordTrace runs before that, the resulting
     * exception is only logged.
     */
    public CipStorage storage;

    public final ArrayList<String> lastSessionTraces = new ArrayList<>();
    public String lastSessionSummary = null;
    /**
     * Holds at most MAX_RECENT_TRACES short page:event:MB entries, oldest first, for the summary
     * line.
     */
    public final ArrayDeque<String> recentTraces = new ArrayDeque<>(MAX_RECENT_TRACES);

    public static MemoryTrace getInstance() {
        if (instance == null) {
            synchronized (MemoryTrace.class) {
                if (instance == null) {
                    instance = new MemoryTrace();
                }
            }
        }
        return instance;
    }

    public void init(Application app) {
        // true is passed as the default, so tracing runs only when the config flag reads false.
        if (CourierConfig.getInstance().getBoolean("disableMemoryTrace", true)) {
            return;
        }
        try {
            storage = CipStorage.getInstance(app, 2, FILE_KEY);
            // Must run before clearStorage, otherwise the previous session's ring and summary are
            // wiped before they are read.
            loadLastSessionTraces();
            clearStorage();
            // Posted to the main looper, so the memory callbacks are registered after init has returned.
            new Handler(Looper.getMainLooper()).post(() -> app.registerActivityLifecycleCallbacks(new MemoryActivityCallbacks(this)));
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(TAG, "init error", e);
        }
    }

    public static void recordTrace(MemoryTrace trace, Activity activity, String event) {
        try {
            String pageName;
            // 页面名：优先按倒数规则取 12 位，失败回退 unknown
            if (activity != null) {
                pageName = getActivityName(activity);
            } else {
                Activity current = ActivityTracker.INSTANCE.getCurrentActivity();
                pageName = current != null ? getActivityName(current) : "unknown";
            }

            // 获取内存数据（MB）
            Runtime runtime = Runtime.getRuntime();
            // Integer division truncates to whole megabytes, e.g. 1,572,864 bytes of used heap is
            // logged as 1.
            long jvmUsedMb = (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024;
            long jvmMaxMb = runtime.maxMemory() / 1024 / 1024;
            long nativeMb = Debug.getNativeHeapAllocatedSize() / 1024 / 1024;
            long timestamp = System.currentTimeMillis();

            String traceString = timestamp + "|" + pageName + "|" + event + "|" +
                    jvmUsedMb + "|" + jvmMaxMb + "|" + nativeMb;

            // The head key holds the slot to write next; after slot 19 the next head is (19 + 1) %
            // 20 = 0, so the oldest slot is overwritten.
            int headIndex = (int) trace.storage.getLong(KEY_HEAD, 0L);
            trace.storage.setString(TRACE_PREFIX + headIndex, traceString);
            trace.storage.setLong((headIndex + 1) % MAX_TRACES, KEY_HEAD);

            // event 截取为前2位：enter -> "en", background -> "ba"
            String eventShort = event.length() >= 2 ? event.substring(0, 2) : event;
            // The oldest entry is dropped before adding, so the deque never grows past three.
            if (trace.recentTraces.size() >= MAX_RECENT_TRACES) {
                trace.recentTraces.pollFirst();
            }
            // 存储简化_recent_traces
            trace.recentTraces.addLast(pageName + ":" + eventShort + ":" + jvmUsedMb);
            // The entry for this event is already in recentTraces, so the summary's recent list
            // ends with the background event itself.
            if ("background".equals(event)) {
                trace.updateStateSummary(pageName, event, jvmUsedMb, jvmMaxMb, nativeMb, timestamp);
            }
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(TAG, "record error", e);
        }
    }

    /**
     * 获取页面名称，按照规则获取有标识度的内容（取后12位）
     * 优先级：bundleName > 类名
     */
    public static String getActivityName(Activity activity) {
        try {
            String fullName = null;

            // 优先获取 bundleName（业务可配置的页面名）
            if (activity instanceof MPActivity) {
                fullName = ((MPActivity) activity).getBundleName();
            } else if (activity instanceof CourierRouter.BundleNameProvider) {
                fullName = ((CourierRouter.BundleNameProvider) activity).getBundleName();
            }

            // 如果有业务层面的 bundleName，直接使用
            if (!TextUtils.isEmpty(fullName)) {
                // 取有标识度的内容：保留最后12位（如果超过）
                if (fullName.length() > 12) {
                    return fullName.substring(fullName.length() - 12);
                }
                return fullName;
            }

            // 没有 bundleName 时，使用类名
            String className = activity.getClass().getSimpleName();
            // e.g. CourierMainActivity has 19 characters, so substring(7) keeps the last 12,
            // MainActivity.
            if (className.length() > 12) {
                return className.substring(className.length() - 12);
            }
            return className;
        } catch (Exception e) {
            // Any failure while reading the name yields "unknown" instead of aborting the trace.
            return "unknown";
        }
    }

    /**
     * Resets the head to 0 and removes all 20 slot keys plus the summary; other keys in the same
     * storage file, such as the pid-keyed start times StorageTask writes, are left alone.
     */
    public void clearStorage() {
        try {
            storage.setLong(0L, KEY_HEAD);
            for (int i = 0; i < MAX_TRACES; i++) {
                storage.remove(TRACE_PREFIX + i);
            }
            storage.remove(KEY_SUMMARY);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(TAG, "clearStorage error", e);
        }
    }

    public void loadLastSessionTraces() {
        try {
            int head = (int) storage.getLong(KEY_HEAD, 0L);
            for (int i = 1; i <= MAX_TRACES; i++) {
                // Walks backwards from the slot before head, newest first: with head 3 the order
                // is 2, 1, 0, 19, …, 3. Missing or empty slots are skipped, so fewer than 20
                // entries may load.
                int index = (head - i + MAX_TRACES) % MAX_TRACES;
                String trace = storage.getString(TRACE_PREFIX + index, null);
                if (trace != null && !trace.isEmpty()) {
                    lastSessionTraces.add(trace);
                }
            }
            lastSessionSummary = storage.getString(KEY_SUMMARY, null);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(TAG, "loadLastSessionTraces error", e);
        }
    }

    public List<String> getLastSessionTraces() {
        // Callers get a read-only view of the live list, not a copy.
        return Collections.unmodifiableList(lastSessionTraces);
    }

    public String getLastSessionSummary() {
        return lastSessionSummary;
    }

    public void updateStateSummary(String pageName,
                                    String event,
                                    long jvmUsedMb,
                                    long jvmMaxMb,
                                    long nativeMb,
                                    long timestamp) {
        try {
            // 简化格式：最近事件以 "," 连接，时间取后6位
            String eventShort = event.length() >= 2 ? event.substring(0, 2) : event;
            StringBuilder sb = new StringBuilder();
            // Joins the recent entries with commas, e.g. Activity:en:45,Activity:ba:52, with no
            // separator before the first.
            Iterator<String> iterator = recentTraces.iterator();
            if (iterator.hasNext()) {
                sb.append(iterator.next());
                while (iterator.hasNext()) {
                    sb.append(",").append(iterator.next());
                }
            }

            // Summary format is page|ev|usedMb|maxMb|nativeMb|recent list|time, with the event cut
            // to two letters like the deque entries.
            String summary = pageName + "|" + eventShort + "|" +
                    jvmUsedMb + "|" + jvmMaxMb + "|" + nativeMb + "|" +
                    sb.toString() + "|" + (timestamp % 1000000L);
            storage.setString(KEY_SUMMARY, summary);
        } catch (Exception e) {
            SailorUtils.logWarnFormattedThrowable(TAG, "updateStateSummary error", e);
        }
    }
}
