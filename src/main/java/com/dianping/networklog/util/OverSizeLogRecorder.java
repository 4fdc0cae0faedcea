/*
 * Holds three in-memory maps (over-size flags per log type, last recorded day per key, and
 * counters) and mirrors writes into PrefsStore when a Context exists. Single writes go through
 * PrefsStore's throttled put methods. persistAll writes every entry in one editor without that
 * throttle. refreshFlag reads flags back from preferences on demand, and checkAndUpdate loads a
 * key's last day before comparing it with today.
 */
package com.dianping.networklog.util;

import android.content.SharedPreferences;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 负责记录超大日志文件的内部状态 (flag / 时间戳 / 计数)，负责 Map 管理与持久化
 */
public class OverSizeLogRecorder {

    // 超大日志标记，按类型存储
    private static final ConcurrentHashMap<Integer, Boolean> overSizeFlags = new ConcurrentHashMap<>();

    // 记录每个 key 最近一次记录的日期，用于判断当天是否已记录过
    private static final ConcurrentHashMap<String, Long> lastTimes = new ConcurrentHashMap<>();

    // 计数记录
    private static final ConcurrentHashMap<String, Long> counters = new ConcurrentHashMap<>();

    /**
     * Types below 1 are kept as they are; a positive type with no configured space limit maps onto
     * the shared key 99. Example: with limits for 1 and 2, type 2 stays 2 and type 7 becomes 99.
     */
    public static int normalizeKey(int type) {
        if (type < 1) {
            return type;
        }
        return LoganConfig.getTypeSpaceLimits().containsKey(type) ? type : 99;
    }

    public static boolean getFlag(int type) {
        // No flag has been set or loaded yet, so no type counts as over size.
        if (overSizeFlags.size() == 0) {
            return false;
        }
        Boolean flag = overSizeFlags.get(normalizeKey(type));
        return flag != null && flag;
    }

    public static void setFlag(int type, boolean flag) {
        type = normalizeKey(type);
        overSizeFlags.put(type, flag);
        if (isContextReady()) {
            PrefsStore.putBoolean(Logan.getContext(), flagKey(type), flag);
        }
        // Each flag change also saves the current log index.
        LogIndexCounter.saveIndex();
    }

    public static void checkDefaultKey() {
        if (!isContextReady()) {
            return;
        }
        if (LoganConfig.isBabelSpEnable()) {
            // Loads bucket 99, the key that normalizeKey uses for types without a configured
            // limit.
            refreshFlag(99);
        }
    }

    public static void refreshFlag(int type) {
        if (!isContextReady()) {
            return;
        }
        if (LoganConfig.isBabelSpEnable()) {
            // The type is used as given, not normalized, and a missing or throttled read defaults
            // to true, which marks the type as over size.
            boolean flag = PrefsStore.getBoolean(Logan.getContext(), flagKey(type), true);
            overSizeFlags.put(type, flag);
        }
    }

    public static void setLastTime(String date, long time) {
        lastTimes.put(date, time);
        if (isContextReady()) {
            PrefsStore.putLong(Logan.getContext(), date, time);
        }
    }

    public static void setCounter(String key, long count) {
        counters.put(key, count);
        if (isContextReady()) {
            PrefsStore.putLong(Logan.getContext(), key, count);
        }
    }

    /**
     * 外部查询计数
     */
    public static long getCounter(String key) {
        // Absent keys count as 0; hasCounter tells that apart from a stored 0.
        return counters.containsKey(key) ? counters.get(key) : 0L;
    }

    public static boolean hasCounter(String key) {
        return counters.containsKey(key);
    }

    /**
     * 把三组状态全部写回 SP
     */
    public static void persistAll() {
        if (overSizeFlags.isEmpty() && lastTimes.isEmpty() && counters.isEmpty()) {
            return;
        }
        if (!isContextReady()) {
            return;
        }
        SharedPreferences.Editor editor = PrefsStore.editPrefs(Logan.getContext());
        if (editor == null) {
            return;
        }
        for (Map.Entry<Integer, Boolean> entry : overSizeFlags.entrySet()) {
            editor.putBoolean(flagKey(entry.getKey()), entry.getValue());
        }
        for (Map.Entry<String, Long> entry : lastTimes.entrySet()) {
            editor.putLong(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Long> entry : counters.entrySet()) {
            editor.putLong(entry.getKey(), entry.getValue());
        }
        // apply writes asynchronously. This editor path skips PrefsStore's interval check, so it
        // also saves values that earlier throttled puts dropped.
        editor.apply();
    }

    /**
     * 仅主进程：若该 key 上次记录的日期不是今天，则记录今天并返回 true
     */
    public static boolean checkAndUpdate(String key) {
        boolean changed = false;
        if (ProcessNameHelper.isMainProcess(Logan.getContext())) {
            // The stored day is loaded once per key; a throttled read yields 0, which counts as a
            // new day.
            if (isContextReady() && !lastTimes.containsKey(key) && LoganConfig.isBabelSpEnable()) {
                lastTimes.put(key, PrefsStore.getLongValue(Logan.getContext(), key));
            }
            long today = DateUtils.startOfToday();
            long last = lastTimes.containsKey(key) ? lastTimes.get(key) : 0L;
            // A key with no recorded day has last 0, so the first call returns true and records
            // today; a second call the same day returns false.
            if (today - last != 0) {
                changed = true;
            }
            if (changed) {
                setLastTime(key, today);
            }
        }
        return changed;
    }

    private static boolean isContextReady() {
        return Logan.getContext() != null;
    }

    private static String flagKey(int type) {
        return String.format(Locale.US, "sp_key_over_size_log_%d", type);
    }
}
